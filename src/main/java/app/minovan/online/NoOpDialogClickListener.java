/*
 * Click listener that takes a DialogHolder but keeps nothing and ignores every click.
 */
package app.minovan.online;

import android.content.DialogInterface;

public class NoOpDialogClickListener implements DialogInterface.OnClickListener{

    public NoOpDialogClickListener(DialogHolder dialogHolder) {

    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
