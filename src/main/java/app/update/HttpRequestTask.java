/*
 * Runs one HTTP request off the main thread and hands back the response body, or an error text, as
 * a string. The constructor fills url, method and body from positional arguments. doInBackground
 * then appends the body to the URL for GET, or writes it as UTF-8 for POST, and reads the reply.
 * Caught I/O and URL failures come back as the exception's text, and a non-200 status comes back
 * as "unsuccessful".
 */
package app.update;

import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.Charset;

public class HttpRequestTask extends AsyncTask<String,Void,String>
{
    public String url = "https://appauth.vendor.example?";
    public String method = "GET";
    public String body = "";
    public HttpURLConnection connection;
    /**
     * Index 0 sets the URL, 1 the method and 2 the body; missing entries keep the field defaults,
     * and entries past index 2 are ignored.
     */
    public HttpRequestTask(String[] args)
    {
        for(int i = 0; i < args.length; i++)
        {

            switch(i)
            {
                case 0:
                    url = args[i];
                    Log.d("url", url);
                    break;
                case 1:
                    method = args[i];
                    Log.d("method",method);
                    break;
                case 2:
                    body = args[i];
                    break;
            }

        }
    }
    @Override
    public String doInBackground(String... strings)
    {
        URL requestUrl;
        try
        {
            if(method=="GET")
            {
                // For GET the body is a query string, so the URL must already end in "?"; for
                // example, a base ending in "?" plus "package=a.b" yields that base followed by
                // "package=a.b".
                url = url + body;
            }
            requestUrl = new URL(url);
        }
        catch (MalformedURLException e)
        {
            e.printStackTrace();
            return e.toString();
        }

        try
        {
            connection = (HttpURLConnection) requestUrl.openConnection();
            // Timeouts are in milliseconds: 10 s to connect and 15 s between reads.
            connection.setReadTimeout(15000);
            connection.setConnectTimeout(10000);
            connection.setRequestMethod(method);

            if(method=="POST")
            {
                // Only a POST writes a body; Android sends a GET with output on as a POST.
                connection.setDoOutput(true);

                byte[] postData       = body.getBytes( Charset.forName( "UTF-8" ));
                DataOutputStream outputStream = new DataOutputStream(connection.getOutputStream());
                outputStream.write(postData);
                outputStream.close();
            }
        }
        catch (IOException e)
        {
            e.printStackTrace();
            return e.toString();
        }

        try
        {
            int responseCode=connection.getResponseCode();

            // Only status 200 is read; every other code returns the literal "unsuccessful".
            if (responseCode == HttpURLConnection.HTTP_OK)
            {
                Log.d("httpcon","result ok");
                InputStream inputStream = connection.getInputStream();
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));

                StringBuilder stringBuilder = new StringBuilder();

                String line;
                // readLine drops line breaks, so a multi-line body comes back joined with no
                // separators.
                while ((line = bufferedReader.readLine()) != null) {stringBuilder.append(line);}
                Log.d("logevent",stringBuilder.toString());
                return stringBuilder.toString();
            }

            else {return "unsuccessful";}

        } catch (IOException e)
        {
            e.printStackTrace();
            return e.toString();}
        finally
        {
            // Runs after each return in this block, so the connection is released on success and
            // failure alike.
            connection.disconnect();
        }
    }

    /**
     * Forwards to AsyncTask's onPostExecute, so a subclass that overrides that callback can still
     * reach the base version.
     */
    public void notifyResult(String result)
    {
        super.onPostExecute(result);
    }
}
