// Stands in for the vendor's web services the plug-in calls (developer portal files, sign-in, device cloud,
// telemetry, test centre): one embedded Tomcat serving HTTPS on port 443 and HTTP on port 80 for every example
// host, each host's files from stubs/www/<host>/, each X.sha256 computed from X when asked.
package stubs.services;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.Map;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.catalina.Context;
import org.apache.catalina.connector.Connector;
import org.apache.catalina.core.StandardHost;
import org.apache.catalina.servlets.DefaultServlet;
import org.apache.catalina.startup.Tomcat;
import org.apache.tomcat.util.net.SSLHostConfig;
import org.apache.tomcat.util.net.SSLHostConfigCertificate;

import stubs.services.cloud.DeviceCloud;

public final class Services {
    /** The example hosts the plug-in and IdeSystem.properties name (stubs/hosts maps them here). */
    public static final String[] HOSTS = {"ide.vendor.example", "developer.example", "downloads.example",
        "download.example", "devcloud.example", "devportal.example", "telemetry.example"};

    /** The stubs folder: www/, tls/, hosts. */
    public static final File HOME = home();

    /** The telemetry sink: each uploaded batch is appended to this file as one line. */
    public static final File TELEMETRY = new File(HOME, "target/telemetry.log");

    private static Tomcat tomcat;

    private Services() {
    }

    public static void main(String[] args) throws Exception {
        start();
        System.out.println("stand-in services on https://*:443 and http://*:80 for " + String.join(", ", HOSTS));
        tomcat.getServer().await();
    }

    /**
     * Starts the services once per process. While another process serves port 443 (another run of the services)
     * it waits up to a minute for the port.
     */
    public static synchronized void start() throws Exception {
        if (tomcat != null) {
            return;
        }
        for (int i = 0; i < 60 && isServed(); i++) {
            Thread.sleep(1000);
        }
        Tomcat t = new Tomcat();
        t.setBaseDir(new File(HOME, "target/tomcat").getPath());
        t.getService().addConnector(connector(80));
        t.getService().addConnector(https());
        t.getEngine().setDefaultHost(HOSTS[0]);
        Map<String, Context> contexts = new HashMap<>();
        for (String name : HOSTS) {
            StandardHost host = new StandardHost();
            host.setName(name);
            t.getEngine().addChild(host);
            File www = new File(HOME, "www/" + name);
            Context ctx = t.addContext(host, "", www.isDirectory() ? www.getPath() : null);
            if (www.isDirectory()) {
                Tomcat.addDefaultMimeTypeMappings(ctx);
                ctx.addWelcomeFile("index.html");
                Tomcat.addServlet(ctx, "default", new DefaultServlet());
                ctx.addServletMappingDecoded("/", "default");
                Tomcat.addServlet(ctx, "sha256", new Sha256());
                ctx.addServletMappingDecoded("*.sha256", "sha256");
            }
            contexts.put(name, ctx);
        }
        SignIn.register(contexts.get("developer.example"));
        DeviceCloud.register(contexts.get("devcloud.example"));
        Tomcat.addServlet(contexts.get("telemetry.example"), "batch", new TelemetrySink());
        contexts.get("telemetry.example").addServletMappingDecoded("/ai/tracelog/rest/batch", "batch");
        try {
            t.start();
        } catch (org.apache.catalina.LifecycleException e) {
            t.destroy();
            throw e;
        }
        tomcat = t;
    }

    private static boolean isServed() {
        try (Socket probe = new Socket()) {
            probe.connect(new InetSocketAddress("127.0.0.1", 443), 500);
            return true;
        } catch (IOException free) {
            return false;
        }
    }

    private static Connector connector(int port) {
        Connector connector = new Connector();
        connector.setPort(port);
        connector.setThrowOnFailure(true);
        return connector;
    }

    private static Connector https() {
        Connector connector = connector(443);
        connector.setSecure(true);
        connector.setScheme("https");
        connector.setProperty("SSLEnabled", "true");
        SSLHostConfig ssl = new SSLHostConfig();
        SSLHostConfigCertificate cert = new SSLHostConfigCertificate(ssl, SSLHostConfigCertificate.Type.RSA);
        cert.setCertificateKeystoreFile(new File(HOME, "tls/services.p12").getPath());
        cert.setCertificateKeystoreType("PKCS12");
        cert.setCertificateKeystorePassword("changeit");
        cert.setCertificateKeyAlias("services");
        ssl.addCertificate(cert);
        connector.addSslHostConfig(ssl);
        return connector;
    }

    private static File home() {
        try {
            File dir = new File(Services.class.getProtectionDomain().getCodeSource().getLocation().toURI());
            while (dir != null && !new File(dir, "www").isDirectory()) {
                dir = dir.getParentFile();
            }
            return dir;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** X.sha256: the SHA-256 of X in hex, as the plug-in's FileHash reads it (first line). */
    static final class Sha256 extends HttpServlet {
        @Override
        protected void doGet(HttpServletRequest req, HttpServletResponse resp) throws IOException {
            String path = req.getServletPath();
            try (InputStream in = getServletContext().getResourceAsStream(path.substring(0, path.length() - 7))) {
                if (in == null) {
                    resp.sendError(HttpServletResponse.SC_NOT_FOUND);
                    return;
                }
                byte[] hash = MessageDigest.getInstance("SHA-256").digest(in.readAllBytes());
                byte[] body = (HexFormat.of().formatHex(hash) + "\n").getBytes(StandardCharsets.US_ASCII);
                resp.setContentType("text/plain");
                resp.setContentLength(body.length);
                resp.getOutputStream().write(body);
            } catch (java.security.NoSuchAlgorithmException e) {
                throw new IOException(e);
            }
        }
    }

    /** The telemetry service: appends each batch the plug-in posts to {@link #TELEMETRY}. */
    static final class TelemetrySink extends HttpServlet {
        @Override
        protected void doPost(HttpServletRequest req, HttpServletResponse resp) throws IOException {
            byte[] batch = req.getInputStream().readAllBytes();
            synchronized (TELEMETRY) {
                TELEMETRY.getParentFile().mkdirs();
                try (OutputStream out = new FileOutputStream(TELEMETRY, true)) {
                    out.write(batch);
                    out.write('\n');
                }
            }
            resp.setStatus(HttpServletResponse.SC_OK);
        }
    }
}
