/*
 * Builds and caches one SSLSocketFactory whose trust store holds only chosen certificates: those a
 * server presents on a connection, a given array, or every file in the assets "certs" folder. The
 * three static getters share the static _instance and build a new one only when none exists or its
 * socketFactory is still null. The first factory built is therefore returned by every later call,
 * whichever getter or context that call uses. Each build loads an empty KeyStore, adds the
 * certificates, initialises a TrustManagerFactory from it and takes the socket factory of a TLS
 * SSLContext that uses those trust managers.
 */
package com.excel.kgteacherapp.teach.web_service;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

public class HttpsSSLSocketFactory {

    /**
     * Asset subfolder whose files are each parsed as one X.509 certificate.
     */
    private static  final String certificateFolder = "certs";
    private SSLSocketFactory socketFactory = null;
    private Context activityContext;

    private static final String httpsLogKey = "httpsLog";

    private static HttpsSSLSocketFactory _instance;

    /**
     * Connects through urlConnection to read the server's certificate chain and builds a factory
     * that trusts that chain. Null arguments return null without touching the cache.
     */
    public static SSLSocketFactory getSSLSocketFactory(Context context, HttpsURLConnection urlConnection) throws Exception {
        if (context != null && urlConnection != null) {
            if (_instance == null || _instance.socketFactory == null) {
                _instance = new HttpsSSLSocketFactory();
                _instance.activityContext = context;
                // Opens the connection as a side effect; any error that is caught there makes this
                // null.
                Certificate[] certificates = _instance.getHTTPSCertificates(urlConnection);
                if(certificates != null && certificates.length != 0) {
                    _instance.initCertificatesFromConnection(certificates);
                }
            }
            // This is null if no certificates were fetched; the next call then tries again.
            return _instance.socketFactory;
        } else {
            return null;
        }
    }

    /**
     * Works like the connection variant but uses a chain supplied by the caller; a null or empty
     * array returns null.
     */
    public static SSLSocketFactory getSSLSocketFactory(Context context, Certificate[] certificates) throws Exception {
        if (context != null && certificates != null && certificates.length != 0) {
            if (_instance == null || _instance.socketFactory == null) {
                _instance = new HttpsSSLSocketFactory();
                _instance.activityContext = context;
                _instance.initCertificatesFromConnection(certificates);
            }
            return _instance.socketFactory;
        } else {
            return null;
        }
    }

    public static SSLSocketFactory getSSLSocketFactoryFromResources(Context context) throws Exception {
        if (context == null) {
            return null;
        } else {
            if (_instance == null || _instance.socketFactory == null) {
                // Construction failures propagate to the caller. Because _instance is assigned
                // only after the constructor returns, the cache stays as it was.
                _instance = new HttpsSSLSocketFactory(context, true);
                _instance.activityContext = context;
            }
            return _instance.socketFactory;
        }
    }

    private HttpsSSLSocketFactory()
    {

    }

    /**
     * Casts to HttpsURLConnection, so a plain HTTP connection throws a ClassCastException, which
     * is not caught here. SSL-peer, state and I/O errors are printed and leave the result null.
     */
    private Certificate[] getHTTPSCertificates(HttpURLConnection urlConnection)
    {
        HttpsURLConnection httpsURL = (HttpsURLConnection)urlConnection;
        Certificate[] certs = null;

            try {
                // Connect so that the server certificates become available
                httpsURL.getInputStream();
                certs = httpsURL.getServerCertificates();
            } catch (SSLPeerUnverifiedException e) {
                e.printStackTrace();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (IOException io) {
                io.printStackTrace();
            }
            return certs;
    }




    /**
     * Replaces socketFactory with one whose trust anchors are exactly the given certificates.
     * Entries are named by package name and index, so three certificates in package p become p_0,
     * p_1 and p_2. Without a context, a fixed fallback prefix is used instead.
     */
    public void initCertificatesFromConnection(Certificate[] certs) throws Exception {
           // Create an empty keystore of the default type

            KeyStore ks = KeyStore.getInstance(KeyStore.getDefaultType());
            ks.load(null, null);  // You don't need the KeyStore instance to come from a file.

                String certName = "Lumora";
                if(activityContext!=null) {
                    certName = activityContext.getPackageName();
                }
                // Add the given certificates to the keystore
                for (int i = 0; i < certs.length; i++) {
                    Certificate cert = certs[i];
                    ks.setCertificateEntry(certName + "_" + i, cert);
                }

            // Get our TrustManagerFactory and use our keyStore
            TrustManagerFactory defaultTrustMgrFactory =
                        TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // Initialised with ks, the trust managers use its certificate entries as their only
            // anchors instead of the system store.
            defaultTrustMgrFactory.init(ks);

            SSLContext ctx = SSLContext.getInstance("TLS");
            // No key managers are passed, so no client certificate is offered; the null randomness
            // argument selects the default source.
            ctx.init(null, defaultTrustMgrFactory.getTrustManagers(), null);
            socketFactory = ctx.getSocketFactory();
     }


    /**
     * With fromResources false, only the context is stored and socketFactory stays null.
     */
    private HttpsSSLSocketFactory(Context context, boolean fromResources) throws Exception
    {
        activityContext = context;
        if (!fromResources) {
            return;
        }

        CertificateFactory cf;
        try {
            cf = CertificateFactory.getInstance("X.509");
            Certificate ca = null;

            AssetManager assetMan = activityContext.getAssets();
            String[] certsToProcess = assetMan.list(certificateFolder);
            // An empty folder throws a plain Exception, which none of the catch clauses below
            // handle, so it goes straight to the caller.
            if (certsToProcess.length == 0) {
                throw new Exception("certs is missing or no certificates are available for https");
            }

                // Create a KeyStore containing our trusted CAs
                String keyStoreType = KeyStore.getDefaultType();
                KeyStore keyStore = KeyStore.getInstance(keyStoreType);
                keyStore.load(null, null);

                for (int i = 0; i < certsToProcess.length; i++) {
                    // Each file name serves as both its asset path and its keystore alias. A file
                    // that fails to parse is printed and skipped while the others still load, and
                    // the stream is closed either way.
                    InputStream ins = assetMan.open(certificateFolder + "/" + certsToProcess[i].toString());
                    try {
                        ca = cf.generateCertificate(ins);

                        keyStore.setCertificateEntry(certsToProcess[i].toString(), ca);

                             } catch (Exception e) {
                    e.printStackTrace();
                     } finally {
                        ins.close();
                     }
                }



            // Create a TrustManager that trusts the CAs in our KeyStore
            String tmfAlgorithm = TrustManagerFactory.getDefaultAlgorithm();
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(tmfAlgorithm);
            tmf.init(keyStore);

            // Create an SSLContext that uses our TrustManager
            SSLContext sslContext = SSLContext.getInstance("TLS");

            sslContext.init(null, tmf.getTrustManagers(), null);

            socketFactory = sslContext.getSocketFactory();
        } catch (CertificateException e) {
            // Each checked failure is logged under httpsLogKey and rethrown, so no factory is
            // created.
            System.out.println(httpsLogKey+" : CertificateException catch block :: "+e.getMessage());
            e.printStackTrace();
            throw e;
        } catch (KeyStoreException e) {
            System.out.println(httpsLogKey+" : KeyStoreException catch block :: "+e.getMessage());
            e.printStackTrace();
            throw e;        } catch (KeyManagementException e) {
            System.out.println(httpsLogKey+" : KeyManagementException catch block :: "+e.getMessage());
            e.printStackTrace();
            throw e;        } catch (NoSuchAlgorithmException e) {
            System.out.println(httpsLogKey+" : NoSuchAlgorithmException catch block :: "+e.getMessage());
            e.printStackTrace();
            throw e;
        } catch (IOException e) {
            System.out.println(httpsLogKey+" : IOException catch block :: "+e.getMessage());
            e.printStackTrace();
            throw e;
        }
    }
}
