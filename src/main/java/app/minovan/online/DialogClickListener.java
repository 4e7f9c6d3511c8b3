/*
 * Click listener that calls MainActivity.confirmDialog with the value stored in its DialogHolder,
 * whichever button or item triggered the click.
 */
package app.minovan.online;

import android.content.DialogInterface;

public class DialogClickListener implements DialogInterface.OnClickListener {

    public final DialogHolder holder;
    public DialogClickListener(DialogHolder dialogHolder) {
        this.holder = dialogHolder;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        holder.mainActivity.confirmDialog(holder.value);
    }
}
