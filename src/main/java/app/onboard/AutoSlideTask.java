package app.onboard;

import android.os.Handler;
import android.util.Log;

//sliding task to pass as callback for auto navigation

public class AutoSlideTask implements Runnable {


    public final OnboardView owner;

    public AutoSlideTask(OnboardView view){

        owner = view;

    }

    @Override
    public void run() {

        //auto slide to the next page
        if(!owner.dragging){

            int nextIndex = owner.pager.getCurrentItem() + 1;

            Log.d("logevent","auto slid");

            // Past the last page it wraps to 0 only with loopEnabled; otherwise the page stays.
            if(nextIndex < owner.pager.getAdapter().getCount()){

                owner.pager.setCurrentItem(nextIndex);

            }else if(owner.loopEnabled){

                owner.pager.setCurrentItem(0);

            }

        }

        //schedule the next slide
        if(owner.autoSlide){

            AutoSlideTask newSlideTask = new AutoSlideTask(this.owner);

            // new Handler() binds to the calling thread's Looper, so each later run happens on
            // that thread.
            Handler handler = new Handler();
            handler.postDelayed(newSlideTask,owner.slideDelay);

        }

    }

}
