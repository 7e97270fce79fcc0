/*
 * Sends POST, PUT, GET and DELETE requests with HttpURLConnection and returns each response body
 * as one string, and for some calls the iVector response header as well. A lazily created
 * singleton keeps the Context and two decrypted header values in static fields, so the instance
 * methods depend on getInstance having run first. The POST and GET variants that take an encrypted
 * flag read a stored JSON auth response from shared preferences to get the agent code, then add
 * API key, bearer token and uid headers. httpPost and httpPostSeco connect first and send the body
 * only if the server certificate's public key matches the key of a bundled raw certificate
 * (checkCertificate, then buildKeyStore, readCert and getPublicKey). Failures are caught, logged
 * through Utils.appendLog and reported as null or empty results rather than thrown.
 */
package com.meldalia.smartfsm.network;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.meldalia.smartfsm.R;
import com.meldalia.smartfsm.pojo.SeCoAuthResponse;
import com.meldalia.smartfsm.utils.BMJSharedPrefUtils;
import com.meldalia.smartfsm.utils.EncryptionUtils;
import com.meldalia.smartfsm.utils.Utils;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.UnknownHostException;
import java.net.UnknownServiceException;
import java.security.KeyFactory;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManagerFactory;


public class HttpUtils {

    private static final String TAG = HttpUtils.class.getName();
    /**
     * Milliseconds, used for both the connect timeout and the read timeout, so a request can wait
     * up to 30 s to connect and then up to 30 s on each blocking read.
     */
    private static int TIME_OUT = 30000;
    private static HttpUtils httpUtils;
    /**
     * Shared by every instance method for preference and resource access; it is replaced by
     * whichever caller last ran getInstance.
     */
    private static Context context;
    /**
     * Decrypted in getInstance and sent as the X-API-Key header by httpPost, httpPostSeco and
     * httpGet.
     */
    private static String API_KEY_decrypt;
    /**
     * Decrypted in getInstance and sent only by httpGet, as the Channel-ID header of encrypted
     * requests.
     */
    private static String API_KEY_decryptClient;
    /**
     * Agent code taken from the stored auth response; httpPost, httpGet and httpPostNew overwrite
     * it on every call, and it is "" when nothing is stored.
     */
    private String agentID;

    /**
     * get instance
     *
     * @param context
     * @return instance
     */
    public static HttpUtils getInstance(Context context) {
        // The context is replaced on every call, even when the singleton already exists.
        HttpUtils.context = context;
        if (httpUtils == null) {
            httpUtils = new HttpUtils();
        }
        // Both header values are decrypted again on every call, not only when the instance is
        // first created, so later calls reflect any change in EncryptionUtils' state.
        API_KEY_decrypt = EncryptionUtils.getInstance(context).getDecryptedData(
                "JJUGwF0haSbutI6Xodjq/YOHGb3OQO1E49FVToGLbQuBF6i0UkvtShV6aBWkpoXa", "Smart");
        API_KEY_decryptClient = EncryptionUtils.getInstance(context).getDecryptedData(
                "Z4YRdMcsjdQ6zzyjuC5uJ5oLenZXp+j+vFSxnoVsXInqL6cC+31m2TSKxsFrB2xF", "Smart");
        return httpUtils;

    }

    /**
     * Private, so instances are obtained only through getInstance.
     */
    private HttpUtils() {

    }


    /**
     * client Call handling using httpPost
     *
     * @param url           url
     * @param requestString requestString
     * @param encrypted
     * @param randomIv
     * @return response
     */
    public String[] httpPost(String url, String requestString, boolean encrypted, String randomIv) {
        // The result is a two-slot array: slot 0 holds the response body and slot 1 holds the
        // iVector response header. Both stay null if an exception is thrown before they are
        // filled. Slot 0 is "" and slot 1 stays null when the certificate check fails.
        HttpsURLConnection urlConnection = null;
        String inputLine;
        String response = "";
        Gson gson = new Gson();
        BMJSharedPrefUtils mbsharedPrefUtils = BMJSharedPrefUtils.getInstance(context);
        // The stored auth response is parsed with Gson. With the default "" Gson returns null,
        // which sends agentID down the "" branch below.
        SeCoAuthResponse secAuthResponse = gson.fromJson(mbsharedPrefUtils.
                fetchStringPrefernce("Seco_response", ""), SeCoAuthResponse.class);
        agentID = secAuthResponse == null ? "" : secAuthResponse.getAssociate().getAgentCode();

        String[] returnString = new String[]{null, null};
        OutputStream out = null;
        // The target URL is written to the app log before any network work, so failed attempts are
        // still recorded.
        Utils.appendLog(url);
        printData("url", url);
        try {
            URL postURL = new URL(url);
            Log.d("Httpcon", " URL  " + postURL);
            Log.d("Httpcon", " object data " + requestString);;
            MyHostnameVerifier verifier = new MyHostnameVerifier();

            urlConnection = (HttpsURLConnection) postURL.openConnection();

            // Encrypted requests carry a plain-text body plus the caller's IV, the decrypted API
            // key, a fixed channel id, the stored bearer token and the agent code. With no stored
            // token the header is just "Bearer ". Other requests are sent as JSON with none of
            // these headers.
            if (encrypted) {
                urlConnection.setRequestProperty("Content-Type", "text/plain");
                urlConnection.setRequestProperty("iVector", randomIv);
                urlConnection.setRequestProperty("X-API-Key", API_KEY_decrypt);
                urlConnection.setRequestProperty("Channel-ID", "52");
                urlConnection.setRequestProperty("Authorization", "Bearer "
                        + BMJSharedPrefUtils.getInstance(context).fetchStringPrefernce("access_token",""));
                urlConnection.setRequestProperty("uid", agentID);
            } else {
                urlConnection.setRequestProperty("Content-Type", "application/json");
            }
            urlConnection.setRequestMethod("POST");
            urlConnection.setReadTimeout(TIME_OUT);
            urlConnection.setConnectTimeout(TIME_OUT);
            urlConnection.setDoInput(true);
            urlConnection.setDoOutput(true);
            // The declared length and the bytes written below both come from getBytes() with the
            // default charset, so they agree. A string with multibyte characters therefore
            // declares more bytes than it has chars: "é" counts as 2 bytes in UTF-8.
            urlConnection
                    .setFixedLengthStreamingMode(requestString.getBytes().length);
            // Connecting first completes the TLS handshake, so the server certificates are
            // available to checkCertificate before any request body leaves the device.
            urlConnection.connect();

            // The body is written only when the server key matches the bundled certificate key.
            // Otherwise nothing is sent and the caller gets "" in slot 0.
            if (checkCertificate(urlConnection)) {
                out = new BufferedOutputStream(urlConnection.getOutputStream());

                out.write(requestString.getBytes());

                out.flush();

                InputStream in = urlConnection.getErrorStream();
                // Reading the status finishes the request. Only 200 counts as success; every other
                // status, including other 2xx codes, is read from the error stream.
                int status = urlConnection.getResponseCode();
                Log.d("Httpcon", " status  " + status);

                InputStreamReader isr;
                if (status != HttpURLConnection.HTTP_OK) {
                    isr = new InputStreamReader(
                            urlConnection.getErrorStream());
                } else {
                    isr = new InputStreamReader(
                            urlConnection.getInputStream());
                }

                BufferedReader reader = new BufferedReader(isr);

                printHeader(urlConnection);
                // Lines are joined with no separator, so line breaks in the body are dropped:
                // "a\nb" comes back as "ab".
                while ((inputLine = reader.readLine()) != null) {
                    response += inputLine;
                }
                returnString[0] = response;
                // The server's IV for the response is returned alongside the body; it is null when
                // the header is absent.
                returnString[1] = urlConnection.getHeaderField("iVector");

                printData("httppost decrypted", returnString[1]);
            } else {
                returnString[0] = "";

            }

        } catch (UnknownHostException e) {
            e.printStackTrace();
            Utils.appendLog(e.getMessage());
        } catch (UnknownServiceException e) {
            e.printStackTrace();
            Utils.appendLog(e.getMessage());
        } catch (ConnectException e) {
            e.printStackTrace();
            Utils.appendLog(e.getMessage());
        } catch (IOException e) {
            e.printStackTrace();
            Utils.appendLog(e.getMessage());
        }catch (Exception e) {
            e.printStackTrace();
            Utils.appendLog(e.getMessage());
            Utils.appendLog(e.getMessage());
        } finally {
            // The connection is released whether the call succeeded or not, after the body has
            // been fully read.
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }


        return returnString;

    }

    /**
     * client Call handling using httpPost
     *
     * @param postUrl         postUrl
     * @param requestString   requestString
     * @param imeiNumber
     * @param Authorization_IMEI
     * @return response
     */
    public String[] httpPostSeco(String postUrl, String requestString, String imeiNumber,
                                 String Authorization_IMEI) {
        // Form-encoded POST that sends the API key and, when given, username and password headers.
        // It is gated by the same certificate check as httpPost. Only slot 0 of the result is ever
        // filled; slot 1 is always null.
        HttpsURLConnection urlConnection = null;
        String inputLine;
        String response = "";
        String[] returnString = new String[]{null, null};
        OutputStream out;
        try {
            URL url = new URL(postUrl);

            urlConnection = (HttpsURLConnection) url
                    .openConnection();
            urlConnection.setRequestProperty("X-API-Key", API_KEY_decrypt);
            urlConnection.setRequestMethod("POST");
            urlConnection.setReadTimeout(TIME_OUT);
            urlConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            // TextUtils.isEmpty treats null and "" alike, so either value leaves the header out
            // entirely.
            if(!TextUtils.isEmpty(imeiNumber))
            urlConnection.setRequestProperty("username", imeiNumber);
            if(!TextUtils.isEmpty(Authorization_IMEI))
            urlConnection.setRequestProperty("password", Authorization_IMEI);
            urlConnection.setConnectTimeout(TIME_OUT);
            urlConnection.setDoInput(true);
            urlConnection.setDoOutput(true);
            urlConnection
                    .setFixedLengthStreamingMode(requestString.getBytes().length);
            // The handshake must be complete before checkCertificate reads the peer certificates.
            urlConnection.connect();

            if (checkCertificate(urlConnection)) {
                out = new BufferedOutputStream(urlConnection.getOutputStream());

                out.write(requestString.getBytes());
                out.flush();

                InputStream in = urlConnection.getErrorStream();
                int status = urlConnection.getResponseCode();

                InputStreamReader isr;
                // Only status 200 reads the normal stream; every other status reads the error
                // stream.
                if (status != HttpURLConnection.HTTP_OK) {
                    isr = new InputStreamReader(
                            urlConnection.getErrorStream());
                } else {
                    isr = new InputStreamReader(
                            urlConnection.getInputStream());
                }

                BufferedReader reader = new BufferedReader(isr);

                printHeader(urlConnection);
                while ((inputLine = reader.readLine()) != null) {
                    response += inputLine;
                }
                // Both the URL and the raw response are appended to the app log, whatever the
                // status.
                Utils.appendLog(postUrl + "\n"+ response);

                printData("httpost seco decrypted", postUrl +"\n"+ response);

                // Both branches store the raw body, so an error body is returned to the caller in
                // the same slot as a success body.
                if(TextUtils.isEmpty(response) && status!=HttpURLConnection.HTTP_OK){
                    returnString[0] = response;
                    returnString[0] = response;
                }else{
                    returnString[0] = response;
                }



            } else {
                // A key mismatch returns "" without sending the body, while exceptions leave slot
                // 0 null; callers can tell the two cases apart this way.
                returnString[0] = "";
            }

        } catch (UnknownHostException e) {
            e.printStackTrace();
            Utils.appendLog(e.getMessage());
        } catch (UnknownServiceException e) {
            e.printStackTrace();
            Utils.appendLog(e.getMessage());
        } catch (ConnectException e) {
            e.printStackTrace();
            Utils.appendLog(e.getMessage());
        } catch (IOException e) {
            e.printStackTrace();
            Utils.appendLog(e.getMessage());
        }
        catch (Exception e) {
            e.printStackTrace();
            Utils.appendLog(e.getMessage());
        } finally {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }


        return returnString;

    }
    /**
     * Sends a JSON PUT with no auth headers and no certificate comparison. It returns the body of
     * any status, or null when an exception is thrown.
     */
    public String htttpPut(String postUrl,String requestString){
        HttpsURLConnection urlConnection = null;
        String inputLine;
        String response = null;

        OutputStream out = null;
        try {
            URL url = new URL(postUrl);

            MyHostnameVerifier verifier = new MyHostnameVerifier();

            urlConnection = (HttpsURLConnection) url
                    .openConnection();

            urlConnection.setRequestProperty("Content-Type", "application/json");
            urlConnection.setRequestMethod("PUT");
            urlConnection.setReadTimeout(TIME_OUT);
            urlConnection.setConnectTimeout(TIME_OUT);
            urlConnection.setDoInput(true);
            urlConnection.setDoOutput(true);
            // The declared length uses the same default-charset encoding as the bytes written
            // below.
            urlConnection.setFixedLengthStreamingMode(requestString.getBytes().length);
            urlConnection.connect();

            out = new BufferedOutputStream(urlConnection.getOutputStream());

            out.write(requestString.getBytes());

            out.flush();

            InputStream in = urlConnection.getErrorStream();
            // Only 200 reads the normal stream; other statuses return the error body as the
            // result.
            int status = urlConnection.getResponseCode();

            InputStreamReader isr;
            if (status != HttpURLConnection.HTTP_OK) {
                isr = new InputStreamReader(
                        urlConnection.getErrorStream());
            } else {
                isr = new InputStreamReader(
                        urlConnection.getInputStream());

            }

            BufferedReader reader = new BufferedReader(isr);
            // Resetting to "" makes a successful empty response return "" rather than the initial
            // null.
            response = "";
            printHeader(urlConnection);
            while ((inputLine = reader.readLine()) != null) {
                response += inputLine;
            }




            if (!TextUtils.isEmpty(response)) {}

        } catch (IOException e) {
            // Null on failure keeps an exception distinguishable from an empty response body.
            response = null;
            e.printStackTrace();
            Utils.appendLog(e.getMessage());
        }
        catch (Exception e) {
            response = null;
            e.printStackTrace();
            Utils.appendLog(e.getMessage());
        } finally {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
        return response;
    }
    /*
     * client Call handling using httpGet
     */
    public String[] httpGet(String getUrl, boolean encrypted, String randomIv) {
        // GET with optional encrypted headers. On 200 it returns the body in slot 0 and, when
        // present, the iVector header in slot 1. It returns null instead of an array when the body
        // is empty.
        HttpsURLConnection urlConnection = null;
        String inputLine;
        String response = "";
        String[] returnString = new String[]{null, null};
        Gson gson = new Gson();
        BMJSharedPrefUtils mbsharedPrefUtils = BMJSharedPrefUtils.getInstance(context);
        SeCoAuthResponse secAuthResponse = gson.fromJson(mbsharedPrefUtils.
                fetchStringPrefernce("Seco_response", ""), SeCoAuthResponse.class);
        // Gson returns null for the "" default, so with no stored auth response the uid header is
        // sent empty.
        agentID = secAuthResponse == null ? "" : secAuthResponse.getAssociate().getAgentCode();
        try {
            URL url = new URL(getUrl);
            MyHostnameVerifier verifier = new MyHostnameVerifier();
            urlConnection = (HttpsURLConnection) url
                    .openConnection();
            // Unlike httpPost, the Channel-ID here comes from the decrypted client value rather
            // than a fixed string.
            if (encrypted) {
                urlConnection.setRequestProperty("Content-Type", "text/plain");
                urlConnection.setRequestProperty("iVector", randomIv);
                urlConnection.setRequestProperty("X-API-Key", API_KEY_decrypt);
                urlConnection.setRequestProperty("Channel-ID", API_KEY_decryptClient);
                urlConnection.setRequestProperty("Authorization", "Bearer "
                        + BMJSharedPrefUtils.getInstance(context).fetchStringPrefernce("access_token",""));
                urlConnection.setRequestProperty("uid", agentID);
            } else {
                urlConnection.setRequestProperty("Content-Type", "application/json");
            }
            // setRequestProperty replaces any earlier value for the same key, so this Content-Type
            // overrides the one chosen in either branch above.
            urlConnection.setRequestProperty("Content-Type", "application/*");
            urlConnection.setRequestMethod("GET");
            // Asks the server to close the connection after the response instead of keeping it
            // alive for reuse.
            urlConnection.setRequestProperty("Connection", "close");
            urlConnection.setReadTimeout(TIME_OUT);
            urlConnection.setConnectTimeout(TIME_OUT);
            urlConnection.setDoInput(true);
            // No certificate key comparison happens on this path; the request is sent as soon as
            // the connection opens.
            urlConnection.connect();
            InputStreamReader isr;
            printHeader(urlConnection);
            // Status 200 reads the normal stream and also takes the iVector header. Any other
            // status reads the error stream, and slot 1 stays null.
            if (urlConnection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                isr = new InputStreamReader(urlConnection.getErrorStream());
            } else {
                isr = new InputStreamReader(urlConnection.getInputStream());
                String ivfetcher=urlConnection.getHeaderField("iVector");
                if(!TextUtils.isEmpty(ivfetcher))
                {
                    returnString[1]=ivfetcher;
                }

            }

            BufferedReader reader = new BufferedReader(isr);

            // Lines are concatenated without separators, as in the other methods.
            while ((inputLine = reader.readLine()) != null) {
                response += inputLine;
            }
            printData("httpGet", getUrl+ "\n" + response);
            if (response != null) {
                returnString[0] = response;
            } else {
                returnString[0] = response;
            }
            // An empty body yields null rather than an array, while exceptions yield the array
            // with null slots, so callers must check both the result and its slots.
            if(TextUtils.isEmpty(response)) {
                return null;
            }
        } catch (UnknownHostException e) {
            e.printStackTrace();
            Utils.appendLog(e.getMessage());
        } catch (UnknownServiceException e) {
            e.printStackTrace();
            Utils.appendLog(e.getMessage());
        } catch (ConnectException e) {
            e.printStackTrace();
            Utils.appendLog(e.getMessage());
        } catch (IOException e) {
            e.printStackTrace();
            Utils.appendLog(e.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
            Utils.appendLog(e.getMessage());
        } finally {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }

        return returnString;

    }



    /**
     * client call handling using httpDelete
     *
     * @param deleteUrl    deleteUrl
     * @param deleteString deleteString
     * @return response
     */
    public String httpDelete(String deleteUrl, String deleteString) {
        // Sends a JSON body with DELETE, without auth headers or the certificate comparison, and
        // returns the body as a string.
        HttpsURLConnection urlConnection = null;
        String inputLine;
        String response = null;
        OutputStream out = null;

        try {
            URL deleteURL = new URL(deleteUrl);

            MyHostnameVerifier verifier = new MyHostnameVerifier();

            urlConnection = (HttpsURLConnection) deleteURL
                    .openConnection();

            urlConnection.setRequestProperty("Content-Type", "application/json");
            urlConnection.setRequestMethod("DELETE");
            urlConnection.setReadTimeout(TIME_OUT);
            urlConnection.setConnectTimeout(TIME_OUT);
            urlConnection.setDoInput(true);
            urlConnection.setDoOutput(true);
            // The body length is fixed up front from the same default-charset bytes written below.
            urlConnection.setFixedLengthStreamingMode(deleteString.getBytes().length);
            urlConnection.connect();

            out = new BufferedOutputStream(urlConnection.getOutputStream());

            out.write(deleteString.getBytes());

            out.flush();

            int status = urlConnection.getResponseCode();

            InputStreamReader isr;
            if (status != HttpURLConnection.HTTP_OK) {
                isr = new InputStreamReader(
                        urlConnection.getErrorStream());
            } else {
                isr = new InputStreamReader(
                        urlConnection.getInputStream());

            }

            BufferedReader reader = new BufferedReader(isr);
            response = "";
            printHeader(urlConnection);
            while ((inputLine = reader.readLine()) != null) {
                response += inputLine;
            }

            // A non-200 status with a body returns null, and a non-200 status with an empty body
            // returns "". Any 200 response returns its body. For example, 404 with body "x" gives
            // null, and 500 with no body gives "".
            if (!TextUtils.isEmpty(response) && status != HttpURLConnection.HTTP_OK)
                return null;

        } catch (UnknownHostException e) {
            // Every exception type gives null, so an empty string here always means the server
            // answered.
            response = null;
            e.printStackTrace();
            Utils.appendLog(e.getMessage());
        } catch (UnknownServiceException e) {
            response = null;
            e.printStackTrace();
            Utils.appendLog(e.getMessage());
        } catch (IOException e) {
            response = null;
            e.printStackTrace();
            Utils.appendLog(e.getMessage());
        } catch (Exception e) {
            response = null;
            e.printStackTrace();
            Utils.appendLog(e.getMessage());
        } finally {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }

        return response;

    }


    /**
     * Opens a connection that trusts the bundled certificate
     *
     *
     * @param url                    url
     * @param context                context
     * @param checkHost              when true, the host name is checked against the certificate
     * @return connection
     * @throws Exception
     */


    public static HttpsURLConnection getSSLContext(String url, Context context, boolean checkHost) throws Exception {
        // Builds a TLS context whose trust managers accept only chains anchored in the bundled
        // certificate. It installs that context's socket factory on a connection to the given URL.
        HttpsURLConnection urlConnection = null;
        urlConnection = (HttpsURLConnection) new URL(url).openConnection();
        try {
            String keyAlgorithm = TrustManagerFactory.getDefaultAlgorithm();
            TrustManagerFactory trustManagerFactory = null;
            // The keystore holds only the bundled certificate, so it is the only trust anchor for
            // this connection.
            KeyStore keyStore = buildKeyStore(context, R.raw.prod_new);
            trustManagerFactory = TrustManagerFactory.getInstance(keyAlgorithm);
            trustManagerFactory.init(keyStore);
            SSLContext ctx = SSLContext.getInstance("TLS");
            // Null key managers mean no client certificate is offered, and null randomness lets
            // the provider choose its own.
            ctx.init(null, trustManagerFactory.getTrustManagers(), null);
            urlConnection = (HttpsURLConnection) new URL(url).openConnection();
            // The socket factory must be set before the connection connects; after that it has no
            // effect on the handshake.
            urlConnection.setSSLSocketFactory(ctx.getSocketFactory());

            // When checkHost is true, the platform's default hostname verifier is set on the
            // connection explicitly.
            if (checkHost) {
                urlConnection.setHostnameVerifier(HttpsURLConnection.getDefaultHostnameVerifier());
            }
        } catch (Exception e) {
        }
        return urlConnection;
    }

    /***
     * Create a keystore with the given certificate entry
     *
     * @param context
     * @return
     */
    private static KeyStore buildKeyStore(Context context, int certRawResId) throws KeyStoreException,
            CertificateException, NoSuchAlgorithmException, IOException {
        // Build an empty keystore
        KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
        // Loading with a null stream creates an empty keystore; a keystore must be loaded before
        // entries can be added.
        keyStore.load(null, null);

        // Load the certificate
        Certificate cert = readCert(context,
                certRawResId);
        // checkCertificate reads the certificate back under the same "ca" alias, so the two names
        // must stay the same.
        keyStore.setCertificateEntry("ca", cert);
        // Return a keystore containing the certificate

        Certificate ca = keyStore.getCertificate("ca");
        PublicKey publicKey = keyStore.getCertificate("ca").getPublicKey();
        ca.getEncoded();
        publicKey.getEncoded();
        return keyStore;

    }

    /***
     * Read certificate from raw resources
     *
     * @param context
     * @return
     */
    private static Certificate readCert(Context context, int certRawResId) throws CertificateException, IOException {
        InputStream inputStream;

        // The raw resource stream is closed in the finally block even when certificate parsing
        // throws.
        inputStream = context.getResources().openRawResource(certRawResId);
        try {
            // Read cert as x509
            CertificateFactory certFactory = CertificateFactory.getInstance("X.509");
            // The X.509 factory parses the stream's first certificate, which CertificateFactory
            // accepts in DER or PEM form.
            return certFactory.generateCertificate(inputStream);
        } finally {
            inputStream.close();
        }
    }

    /**
     * Turns a public key into a string for comparison. The key's X.509 encoding is parsed back
     * into an RSA key, and that key's encoded bytes are returned as a String in the default
     * charset.
     */
    private static String getPublicKey(PublicKey publicKey) {
        byte[] publicKeyBytes = publicKey.getEncoded();
        String encodedPublicKeyBytes = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                encodedPublicKeyBytes = android.util.Base64.encodeToString(publicKeyBytes,
                        android.util.Base64.DEFAULT);
            } catch (Exception e) {
                e.printStackTrace();
                Utils.appendLog(e.getMessage());
            }
        }

        KeyFactory keyFactory = null;
        PublicKey generatedKey = null;
        // getEncoded returns the SubjectPublicKeyInfo bytes, which is the format
        // X509EncodedKeySpec expects.
        X509EncodedKeySpec x509KeySpec = new X509EncodedKeySpec(publicKeyBytes);
        try {
            // Parsing the key as RSA means only RSA public keys produce a key here.
            keyFactory = KeyFactory.getInstance("RSA");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            Utils.appendLog(e.getMessage());
        }
        try {
            generatedKey = keyFactory.generatePublic(x509KeySpec);
        } catch (InvalidKeySpecException e) {
            e.printStackTrace();
            Utils.appendLog(e.getMessage());
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                encodedPublicKeyBytes = android.util.Base64.encodeToString(generatedKey.getEncoded(),
                        android.util.Base64.DEFAULT);
            } catch (Exception e) {
                e.printStackTrace();
                Utils.appendLog(e.getMessage());
            }
        }
        // The bytes are not Base64 text, but both keys go through the same conversion, so
        // identical key bytes always give identical strings.
        String returnString = new String(generatedKey.getEncoded());

        return returnString;
    }

    /**
     * Check Certificate Public Key and specified Public Key are matching or not
     *
     * @param httpsURLConnection
     */
    private boolean checkCertificate(HttpsURLConnection httpsURLConnection) {
        // Compares the key of the server's first certificate with the bundled certificate's key
        // and returns true only when the converted strings match.
        Certificate[] certs = null;
        try {
            certs = httpsURLConnection
                    .getServerCertificates();
        } catch (SSLPeerUnverifiedException e) {
            e.printStackTrace();
            Utils.appendLog(e.getMessage());
        }
        // The peer chain starts with the server's own certificate, so index 0 holds the key the
        // server actually presented.
        PublicKey publicKey = certs[0].getPublicKey();

        KeyStore keyStore = null;
        Certificate cert = null;
        PublicKey pubKey = null;

        try {
            // The keystore is rebuilt from the raw resource on every check, so a changed resource
            // takes effect on the next request.
            keyStore = buildKeyStore(context, R.raw.prod_new);
        } catch (KeyStoreException e) {
            e.printStackTrace();
            Utils.appendLog(e.getMessage());
        } catch (CertificateException e) {
            e.printStackTrace();
            Utils.appendLog(e.getMessage());
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            Utils.appendLog(e.getMessage());
        } catch (IOException e1) {
            e1.printStackTrace();
            Utils.appendLog(e1.getMessage());
        }
        try {
            cert = keyStore.getCertificate("ca");
        } catch (KeyStoreException e1) {
            e1.printStackTrace();
            Utils.appendLog(e1.getMessage());
        }

        pubKey = cert.getPublicKey();

        // Both keys pass through getPublicKey, so the comparison is between strings produced the
        // same way.
        String pubKeyServer = getPublicKey(publicKey);
        String pubKeyServer1 = getPublicKey(pubKey);

        if (pubKeyServer.equalsIgnoreCase(pubKeyServer1))

            return true;
        else
            return false;
    }

    class MyHostnameVerifier implements HostnameVerifier {
        @Override
        public boolean verify(String hostname, SSLSession session) {
            return true;
        }

        public boolean verify(String hostname, String session) {
            return true;
        }
    }

    public String[] httpPostNew(String url, String requestString, boolean encrypted, String randomIv) {
        HttpURLConnection urlConnection = null;
        String inputLine;
        String response = "";
        Gson gson = new Gson();
        BMJSharedPrefUtils mbsharedPrefUtils = BMJSharedPrefUtils.getInstance(context);
        SeCoAuthResponse secAuthResponse = gson.fromJson(mbsharedPrefUtils.
                fetchStringPrefernce("Seco_response", ""), SeCoAuthResponse.class);
        // Gson yields null for the "" default, so the uid header is empty until an auth response
        // is stored.
        agentID = secAuthResponse == null ? "" : secAuthResponse.getAssociate().getAgentCode();
        String[] returnString = new String[]{null, null};
        OutputStream out = null;
        try {
            URL postURL = new URL(url);
            Log.d("Httpcon", " URL  " + postURL);
            Log.d("Httpcon", " object data " + requestString);
            MyHostnameVerifier verifier = new MyHostnameVerifier();

            // HttpsURLConnection extends HttpURLConnection, so this cast holds for both http and
            // https URLs.
            urlConnection = (HttpURLConnection) postURL.openConnection();

            if (encrypted) {
                urlConnection.setRequestProperty("Content-Type", "text/plain");
                urlConnection.setRequestProperty("iVector", randomIv);
                urlConnection.setRequestProperty("X-API-Key", "JJUGwF0haSbutI6Xodjq/YOHGb3OQO1E49FVToGLbQuBF6i0UkvtShV6aBWkpoXa");
                urlConnection.setRequestProperty("Channel-ID", "52");
                urlConnection.setRequestProperty("Authorization", "Bearer "
                        + BMJSharedPrefUtils.getInstance(context).fetchStringPrefernce("access_token",""));
                urlConnection.setRequestProperty("uid", agentID);
            } else {
                urlConnection.setRequestProperty("Content-Type", "application/json");
            }
            urlConnection.setRequestMethod("POST");
            urlConnection.setReadTimeout(TIME_OUT);
            urlConnection.setConnectTimeout(TIME_OUT);
            urlConnection.setDoInput(true);
            urlConnection.setDoOutput(true);
            // The declared length and the written bytes both use getBytes() with the default
            // charset, so they match.
            urlConnection
                    .setFixedLengthStreamingMode(requestString.getBytes().length);
            urlConnection.connect();


            out = new BufferedOutputStream(urlConnection.getOutputStream());

            out.write(requestString.getBytes());

            out.flush();

            InputStream in = urlConnection.getErrorStream();
            int status = urlConnection.getResponseCode();
            Log.d("Httpcon", " status  " + status);

            InputStreamReader isr;
            // Only 200 reads the normal stream; other statuses are read from the error stream.
            if (status != HttpURLConnection.HTTP_OK) {
                isr = new InputStreamReader(
                        urlConnection.getErrorStream());
            } else {
                isr = new InputStreamReader(
                        urlConnection.getInputStream());
            }

            BufferedReader reader = new BufferedReader(isr);

            printHeader(urlConnection);
            while ((inputLine = reader.readLine()) != null) {
                response += inputLine;
            }
            // The body and the iVector header are both filled whatever the status. Slot 1 is null
            // when the header is missing.
            returnString[0] = response;
            returnString[1] = urlConnection.getHeaderField("iVector");

        } catch (UnknownHostException e) {
            e.printStackTrace();
            Utils.appendLog(e.getMessage());
        } catch (UnknownServiceException e) {
            e.printStackTrace();
            Utils.appendLog(e.getMessage());
        } catch (ConnectException e) {
            e.printStackTrace();
            Utils.appendLog(e.getMessage());
        } catch (IOException e) {
            e.printStackTrace();
            Utils.appendLog(e.getMessage());
        }
        catch (Exception e) {
            e.printStackTrace();
            Utils.appendLog(e.getMessage());
        } finally {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }


        return returnString;

    }

    /**
     * The body is empty, so calls only evaluate their arguments and produce no output.
     */
    private static void printData(String name, String msg) {
    }

    /**
     * The body is empty, so passing a connection here reads nothing from it.
     */
    private static void printHeader(Object h){
    }

}
