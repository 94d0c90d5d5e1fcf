/*
 * Builds an Apache HttpClient for the IDE plugin that can go through an optional authenticated
 * proxy and pins server TLS to one expected certificate, then offers GET, POST, file download and
 * a token-exchange call on top of it. The constructor prepares a shared builder, and each
 * doGet/doPost builds a fresh client from it, so the proxy credentials and SSL context set there
 * apply to every request. The proxyHost field is shared state: the constructor sets it, the
 * IDE-driven getRequestConfig variants overwrite it, and the two-boolean variant reuses whatever
 * value it last held. Responses are returned open, and callers close them.
 */
package com.huawei.ide.util;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.huawei.ide.common.IdeProperties;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.util.net.HttpConfigurable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.net.ssl.KeyManager;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import org.apache.commons.io.IOUtils;
import org.apache.http.HttpEntity;
import org.apache.http.HttpHeaders;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.auth.AuthScope;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.CredentialsProvider;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.RequestBuilder;
import org.apache.http.impl.client.BasicCredentialsProvider;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

public class Vmall {
    private boolean isSuccess = false;

    /**
     * Replaced on every doGet and doPost call by a new client built from httpClientBuilder.
     */
    private CloseableHttpClient httpClient;

    private HttpClientBuilder httpClientBuilder;

    /**
     * Null when no proxy address was given and no IDE proxy config has been resolved yet.
     * getRequestConfig(boolean, boolean) depends on an earlier call having set it.
     */
    private HttpHost proxyHost;

    /**
     * Read once when the class loads, so later property changes are not seen here.
     */
    private static final String TEMP_TOKEN_URL = IdeProperties.getProperty("check.temptoken.url");

    private static final Logger LOGGER = Logger.getInstance(Vmall.class);

    /**
     * When non-null, doPost sends this value as the X-CSRF-Token header on every POST.
     */
    public String csrfToken;

    /**
     * A null address leaves proxyHost null, and then no proxy credentials are registered even if a
     * username and password are given. Any crypto setup failure becomes an unchecked
     * RuntimeException.
     */
    public Vmall(String address, int port, String proxyAuthUsername, String proxyAuthPassword) {
        try {
            this.httpClientBuilder = HttpClients.custom();
            if (address != null) {
                this.proxyHost = new HttpHost(address, port);
            }

            // Credentials are scoped to the proxy's own host and port, so they are offered only to
            // that proxy and not to target servers.
            if (proxyHost != null && proxyAuthUsername != null && proxyAuthPassword != null) {
                UsernamePasswordCredentials proxyCreds = new UsernamePasswordCredentials(proxyAuthUsername,
                        proxyAuthPassword);
                CredentialsProvider credentialsProvider = new BasicCredentialsProvider();
                AuthScope proxyAuthScope = new AuthScope(proxyHost.getHostName(), proxyHost.getPort());
                credentialsProvider.setCredentials(proxyAuthScope, proxyCreds);
                httpClientBuilder.setDefaultCredentialsProvider(credentialsProvider);
            }

            // An empty KeyManager array means no client certificate is presented, and server trust
            // is decided only by SignatureTrustManager.
            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(new KeyManager[0], new TrustManager[] {new SignatureTrustManager(defaultTrustManager())},
                    new SecureRandom());
            httpClientBuilder.setSslcontext(sslContext);

            httpClient = httpClientBuilder.build();
        } catch (NoSuchAlgorithmException | KeyManagementException | KeyStoreException e) {
            throw new RuntimeException("Build http client fail", e);
        }
    }

    /**
     * Passing a null KeyStore makes the factory use the JVM's default trust store. The first
     * X509TrustManager it yields is returned.
     */
    private static X509TrustManager defaultTrustManager() throws NoSuchAlgorithmException, KeyStoreException {
        TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        factory.init((KeyStore) null);
        for (TrustManager trustManager : factory.getTrustManagers()) {
            if (trustManager instanceof X509TrustManager) {
                return (X509TrustManager) trustManager;
            }
        }
        throw new NoSuchAlgorithmException("No X509TrustManager available");
    }

    /**
     * Reads the whole body as UTF-8, then consumes the entity so the connection can be reused. The
     * stream is closed in the finally block even if reading fails, but the response itself is left
     * for the caller to close.
     */
    public String getString(HttpResponse resp) throws IOException {
        HttpEntity entity = resp.getEntity();
        InputStream inputStream = entity.getContent();
        String ret = null;
        try {
            ret = IOUtils.toString(inputStream, "UTF-8");
            EntityUtils.consume(entity);
        } finally {
            CommonUtils.closeStream(inputStream);
        }

        return ret;
    }

    public String authDeveco(Map<String, Object> params) throws IOException {
        CloseableHttpResponse resp = null;
        try {
            // Boolean.valueOf returns false for a missing or non-"true" property, so that case
            // takes the TEMP_TOKEN_URL branch and returns the body unparsed.
            Boolean innerFlag = Boolean.valueOf(IdeProperties.getProperty("inner.flag"));
            if (!innerFlag) {
                resp = doPost(TEMP_TOKEN_URL, null, params, getRequestConfig(false, TEMP_TOKEN_URL));
                return getString(resp);
            }
            // The inner endpoint is posted with useProxy false, so it always goes direct
            // regardless of IDE proxy settings.
            resp = doPost(IdeProperties.getProperty("submit.url.inner"), null,params,getRequestConfig(false, false));
            String result = getString(resp);
            JSONObject json = JSON.parseObject(result);
            // A body whose status field is 1 is returned verbatim. Any other body is returned
            // re-serialized through fastjson, which can reorder or reformat it.
            return json.getIntValue("status") == 1 ? result : json.toString();
        } finally {
            // closeQuietly tolerates a null response, which covers the case where doPost itself
            // threw.
            IOUtils.closeQuietly(resp);
        }
    }

    /**
     * Uses the IDE's HTTP proxy settings as they are at call time and stores the proxy in
     * proxyHost as a side effect. All three timeouts are 20 seconds.
     */
    public RequestConfig getRequestConfig(boolean followRedirect) {
        HttpConfigurable config = HttpConfigurable.getInstance();
        RequestConfig.Builder builder = RequestConfig.custom();
        if (config.USE_HTTP_PROXY) {
            proxyHost = new HttpHost(config.PROXY_HOST, config.PROXY_PORT);
            builder.setProxy(proxyHost);
        }
        return builder.setSocketTimeout(20000).setConnectionRequestTimeout(20000).setConnectTimeout(20000)
                .setCircularRedirectsAllowed(true).setRedirectsEnabled(followRedirect).build();
    }

    /**
     * Same as the single-argument form, except that the URL bypasses the proxy when it contains
     * any entry from the IDE's comma-separated proxy exception list.
     */
    public RequestConfig getRequestConfig(boolean followRedirect,String url) {
        HttpConfigurable config = HttpConfigurable.getInstance();
        RequestConfig.Builder builder = RequestConfig.custom();
        if (config.USE_HTTP_PROXY) {
            String exception=config.PROXY_EXCEPTIONS == null ? "" : config.PROXY_EXCEPTIONS;
            if(null!=exception){
                String[] exceptions = exception.split(",");
                if(0==exceptions.length){
                    proxyHost = new HttpHost(config.PROXY_HOST, config.PROXY_PORT);
                    builder.setProxy(proxyHost);
                }
                boolean  matched = false;;
                for(int i=0;i<exceptions.length;i++) {
                    String excluded = exceptions[i].trim();
                    if (!excluded.isEmpty() && url.contains(excluded)) {
                        matched = true;
                        break;
                     }
                }
                if(!matched){
                    proxyHost = new HttpHost(config.PROXY_HOST, config.PROXY_PORT);
                    builder.setProxy(proxyHost);
                }
            }
        }
        return builder.setSocketTimeout(20000).setConnectionRequestTimeout(20000).setConnectTimeout(20000)
                .setCircularRedirectsAllowed(true).setRedirectsEnabled(followRedirect).build();
    }

    /**
     * With useProxy true, it routes through whatever proxyHost last held; if that is still null,
     * no proxy is applied.
     */
    public  RequestConfig getRequestConfig(boolean followRedirect,boolean useProxy){
        RequestConfig.Builder builder = RequestConfig.custom();
        if (useProxy) {
            builder.setProxy(proxyHost);
        }
        return builder.setSocketTimeout(20000).setConnectionRequestTimeout(20000).setConnectTimeout(20000)
                .setCircularRedirectsAllowed(true).setRedirectsEnabled(followRedirect).build();
    }

    public CloseableHttpResponse doGet(String url, Map<String, String> headers, Map<String, String> params,
                                       RequestConfig requestConfig) throws IOException {
        httpClient = httpClientBuilder.build();
        // The fixed User-Agent, language and identity encoding are added first. Caller headers
        // then go through setHeader, which replaces any default with the same name.
        RequestBuilder builder = RequestBuilder.get().setConfig(requestConfig)
                .addHeader(HttpHeaders.USER_AGENT, "Chrome/49.0.2623.75")
                .addHeader("accept-language", "zh-CN")
                .addHeader(HttpHeaders.ACCEPT_ENCODING, "identity")
                .setUri(url);
        if (headers != null) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                builder.setHeader(entry.getKey(), entry.getValue());
            }
        }
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                builder.addParameter(entry.getKey(), entry.getValue());
            }
        }

        return httpClient.execute(builder.build());
    }

    public void downloadFile(String url, File file, HttpClientDownLoadProgress progress, Map<String, String> headers,
                             Map<String, String> params, RequestConfig requestConfig) throws IOException {
        // Failures do not propagate; they are reported only through progress.onFailed, so a caller
        // without a progress listener gets no signal beyond a missing or partial file.
        isSuccess = false;
        CloseableHttpResponse resp = null;
        InputStream is = null;
        OutputStream os = null;
        try {
            resp = doGet(url, headers, params, requestConfig);
            int statusCode = resp.getStatusLine().getStatusCode();
            // A non-200 status throws an IOException with no message, which the catch below turns
            // into onFailed(null).
            if (statusCode != HttpStatus.SC_OK) {
                throw new IOException();
            } else {
                HttpEntity entity = resp.getEntity();
                long total = entity.getContentLength();
                is = entity.getContent();
                os = new FileOutputStream(file);
                long curr = 0;
                int len = 0;
                byte[] buf = new byte[4096];
                while ((len = is.read(buf)) != -1) {
                    os.write(buf, 0, len);
                    curr = curr + len;
                    if (progress != null) {
                        // Percent is bytes so far over Content-Length: with total 8192, after the
                        // first 4096-byte read it reports 4096*100/8192 = 50.
                        progress.onProgress((int) (curr * 100 / total));
                    }
                }
                EntityUtils.consume(entity);
            }
        } catch (IOException e) {
            if (progress != null) {
                progress.onFailed(e.getMessage());
            }
        } finally {
            // Streams are closed in reverse order of opening, and closeQuietly skips any that were
            // never opened.
            IOUtils.closeQuietly(os);
            IOUtils.closeQuietly(is);
            IOUtils.closeQuietly(resp);
        }
    }

    /**
     * Headers are applied in order: caller headers, then the CSRF token, then User-Agent and
     * accept-language. Later setHeader calls overwrite earlier ones, so callers cannot override
     * the last two.
     */
    public CloseableHttpResponse doPost(String url, Map<String, String> headers, Map<String, Object> params, RequestConfig requestConfig) throws IOException {
        httpClient = httpClientBuilder.build();
        HttpPost httpPost = new HttpPost(url);
        httpPost.setConfig(requestConfig);
        if (params != null) {
            List<NameValuePair> values = new ArrayList<>();
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                // Each value is stringified with String.valueOf, so a null value is sent as the
                // text "null".
                values.add(new BasicNameValuePair(entry.getKey(), String.valueOf(entry.getValue())));
            }
            httpPost.setEntity(new UrlEncodedFormEntity(values));
        }
        if (headers != null) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                httpPost.setHeader(entry.getKey(), entry.getValue());
            }
        }
        if (csrfToken != null) {
            httpPost.setHeader("X-CSRF-Token", csrfToken);
        }
        httpPost.setHeader(HttpHeaders.USER_AGENT, "Chrome/49.0.2623.75");
        httpPost.setHeader("accept-language", "zh-CN");
        return httpClient.execute(httpPost);
    }

    /**
     * Wraps the platform trust manager and, for server chains, adds pinning on top of the normal
     * validation. Client checks and accepted issuers are passed straight through.
     */
    static final class SignatureTrustManager implements X509TrustManager {
        private final X509TrustManager defaultTrustManager;

        SignatureTrustManager(X509TrustManager defaultTrustManager) {
            this.defaultTrustManager = defaultTrustManager;
        }

        @Override
        public final void checkClientTrusted(X509Certificate[] chain, String authType)
                throws CertificateException {
            defaultTrustManager.checkClientTrusted(chain, authType);
        }

        @Override
        public final void checkServerTrusted(X509Certificate[] chain, String authType)
                throws CertificateException {
            // The chain must be valid according to the platform trust store
            defaultTrustManager.checkServerTrusted(chain, authType);

            // Exactly two certificates must be in this chain
            if (chain == null || chain.length != 2)
                throw new CertificateException();

            // Only the leaf certificate (index 0) is pinned; the second certificate is checked
            // just by the platform validation above.
            byte[] signature;
            signature = chain[0].getSignature();

            // Load the signatures from the jar file
            byte[] sigDeveco;
            ClassLoader loader = Vmall.class.getClassLoader();
            sigDeveco = new byte[256];
            if (loader == null)
                throw new CertificateException();
            InputStream is = loader.getResourceAsStream("template/deveco.signature");
            if (is == null)
                throw new CertificateException();
            try {
                // Fills the 256-byte buffer from the bundled signature resource, stopping at end
                // of stream. A shorter resource leaves zero bytes at the tail.
                for (int n = 0, r; n < sigDeveco.length && (r = is.read(sigDeveco, n, sigDeveco.length - n)) != -1; n += r) {

                }
                // Arrays.equals also compares lengths, so the leaf signature must be exactly 256
                // bytes and match the resource byte for byte.
                if (!Arrays.equals(sigDeveco, signature))
                    throw new CertificateException();
            }catch (IOException e) {
                LOGGER.error(e.getMessage());
                throw new CertificateException(e);
            }finally {
                CommonUtils.closeStream(is);
            }

            // Check that the certificate has not expired
            Date now = new Date();
            SimpleDateFormat sdf = new SimpleDateFormat("yy-MM-dd hh:mm:ss");
            String curr = sdf.format(now);
            String expired = sdf.format(chain[0].getNotAfter());
            if (curr.compareToIgnoreCase(expired) > 0)
                throw new CertificateException();

            // Check that the subject is correct for the certificate
            String name = chain[0].getSubjectX500Principal().getName();
            // The subject DN from getName() starts with CN when the certificate lists it first, so
            // the host name check is a prefix test on that string.
            if (!name.startsWith("CN=ide.vendor.example"))
                throw new CertificateException();
        }

        @Override
        public final X509Certificate[] getAcceptedIssuers() {
            // Advertises the platform's trusted issuers unchanged, so the pinning rules are
            // invisible to peers choosing a certificate.
            return defaultTrustManager.getAcceptedIssuers();
        }
    }
}
