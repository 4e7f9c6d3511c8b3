/*
 * A dialog button listener whose click handler does nothing, so pressing the button runs no extra
 * action. The activity argument is not kept.
 */
package app.notification;

import android.content.DialogInterface;

import app.minovan.online.MainActivity;

public class EmptyDialogClickListener implements
        DialogInterface.OnClickListener {

    public EmptyDialogClickListener(MainActivity activity){
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // button listener left Blank!
    }
}
