/*
 * Interprets the version server's JSON reply on the main thread and decides what the user sees. An
 * invalid app gets a toast, its invalidity page opened and its activity finished. A valid one is
 * compared against a hard-coded current version through VersionChecker. That comparison shows
 * either a non-cancelable update dialog that finishes the activity on dismiss, or a cancelable
 * dialog for a newer optional release. The listeners hold this task to reach its context, which
 * must be an Activity.
 */
package app.update;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class VersionCheckTask extends HttpRequestTask
{
    private final VersionChecker checker;
    /**
     * Package-private so the listener classes can start activities through it or finish it as an
     * Activity.
     */
    final Context context;
    VersionCheckTask(VersionChecker checker, Context context, String[] args){
        super(args);
        this.checker = checker;
        this.context = context;
    }

    @Override
    public void onPostExecute(String result)
    {
        try
        {
            JSONObject jsonObject = new JSONObject(result);

            // optBoolean returns false when the key is missing, so a reply without "validity" is
            // treated as invalid.
            boolean isvalid = jsonObject.optBoolean("validity");
            String lastversion = jsonObject.optString("lastversion","1.0.0");
            String minimumversion = jsonObject.optString("minimumversion","1.0.0");
            String invalidityuri = jsonObject.optString("invalidityuri","https://seller.example/profile");

            String releasenotes = jsonObject.optString("releasenote","");

            String applink = jsonObject.optString("applink","https://play.google.com/store/apps/details?id="+context.getPackageName());
            String finalapplink = applink; //if applink is null, then return google play app link of this package.
            // Android's optString returns the text "null" for a JSON null, which the default value
            // does not cover, so that case also falls back to the store page for this package.
            if("null".equals(applink))
                finalapplink = "https://play.google.com/store/apps/details?id="+context.getPackageName();
            Log.d("logevent","applink: " + applink+"; finalapplink:"+finalapplink);
            boolean mandatoryUpdate = false;

            if(isvalid)
            {
                try
                {
                    //if minimumversion is newer than this app's version (1.0.1), the update is mandatory.
                    mandatoryUpdate = checker.isNewerVersion(minimumversion, "1.0.1");
                    if(mandatoryUpdate)
                    {
                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        // Because it is not cancelable, back presses and outside taps cannot close
                        // it, and the dismiss listener finishes the activity whenever the dialog
                        // does go away.
                        builder.setMessage("You must update your app to continue\n\n"+releasenotes)
                                .setTitle("Update your app")
                                .setPositiveButton("Update", new MandatoryUpdateListener(this, finalapplink))
                                .setOnDismissListener(new FinishOnDismissListener(this))
                                .setCancelable(false)
                                .create()
                                .show();
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
                try
                {
                    // Skipped once the mandatory dialog was shown, so at most one update dialog
                    // appears; for example, a last version of 1.1.0 with a minimum of 1.0.0 shows
                    // only this optional one.
                    if(checker.isNewerVersion(lastversion, "1.0.1") && !mandatoryUpdate)
                    {
                        //let the user know he can upgrade, but let him escape
                        //new dialog
                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        builder.setMessage(releasenotes)
                                .setTitle("Version "+lastversion + " is available")
                                .setPositiveButton("Update", new OptionalUpdateListener(this, finalapplink))
                                .setNegativeButton("Cancel", new NoOpClickListener(this))
                                .setCancelable(true)
                                .create()
                                .show();
                    }
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }
            }
            else
            {
                Toast.makeText(context,"App is no longer valid",Toast.LENGTH_LONG).show();
                try { //TRY opening site.

                    // Wrapped on its own so that a URI no app can open still lets the activity
                    // finish below.
                    context.startActivity(new Intent(Intent.ACTION_VIEW).setData(Uri.parse(invalidityuri)));
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    Log.d("logevent","onPostExecute: " + e.toString());
                }

                //then destroy activity.
                ((Activity)context).finish();
            }
        }

        catch (JSONException e)
        {
            e.printStackTrace();
        }

        // Reached on every path, including replies that are not JSON, and hands the raw result to
        // the base onPostExecute.
        super.notifyResult(result);
    }

}
