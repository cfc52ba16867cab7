/*
 * Performs one blocking HTTP request and returns the response body as a string, or an empty string
 * on any failure. It sets 5-second connect and read timeouts, writes optional post data, then
 * reads the body line by line and closes the reader and connection.
 */
package com.BeldaTro;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;

public class ProcessURL
{
    /**
     * Blocks the calling thread; OpenApi_Get_Addr_Area calls it from a worker thread.
     */
    public static String getStringFromUrl(String url, String postData, String strMethod) throws UnsupportedEncodingException
    {
        String result;

        HttpURLConnection conn = null;
        InputStream is = null;

        try
        {
            URL urlToRequest = new URL(url);

            conn = (HttpURLConnection) urlToRequest.openConnection();

            conn.setConnectTimeout(5000);
            conn.setReadTimeout(5000);

            conn.setRequestMethod(strMethod);
            conn.setRequestProperty("Content-Type", "application/json");
            conn.setRequestProperty("Connection", "close");
            conn.setDoInput(true);

            if (postData != null)
            {
                conn.setDoOutput(true);

                OutputStream os = conn.getOutputStream();
                // postData is encoded with the platform default charset.
                os.write(postData.getBytes());
                os.flush();
            }

            // getInputStream throws for error statuses, so those land in the catch and return an
            // empty string; codes that don't throw but aren't 200 return empty at the check below.
            int nRes = conn.getResponseCode();
            is = conn.getInputStream();

            if (nRes != HttpURLConnection.HTTP_OK)
                return "";
        }
        catch (Exception e)
        {
            e.printStackTrace();
            Logout.d(e.toString());
            return "";
        }

        if (is == null)
            return "";

        BufferedReader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));

        StringBuffer buffer = new StringBuffer();

        try
        {
            String buf;

            // readLine drops line breaks, so a multi-line body comes back joined without
            // separators; a read error keeps whatever was read so far.
            while ((buf = reader.readLine()) != null)
            {
                buffer.append(buf);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            Logout.d(Logout.TAG, e.toString());
        }
        finally
        {
            try
            {
                reader.close();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            conn.disconnect();
        }

        result = buffer.toString();

        return result;
    }
}
