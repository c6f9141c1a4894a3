// Stand-in for the TLS side of vendor https addresses (test scope only). The JVM's https proxy setting
// points at a second local server that answers the proxy's CONNECT, speaks TLS with a certificate made for
// the vendor hosts (trusted through javax.net.ssl.trustStore), and hands each request on to the school
// stand-in over plain http with its Host kept, so routes match on the path as for http addresses.
package standin;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.InetAddress;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;
import okio.Buffer;

public final class HttpsTunnel {
    private static final String PASSWORD = "standin";

    private HttpsTunnel() {
    }

    /** Starts the tunnel for the given vendor hosts, forwarding to the school stand-in. */
    public static MockWebServer start(SchoolServer school, String... hosts) throws Exception {
        File store = File.createTempFile("standin-tls", ".p12");
        store.delete();
        StringBuilder san = new StringBuilder();
        for (String host : hosts) {
            san.append(san.length() == 0 ? "SAN=" : ",").append("dns:").append(host);
        }
        Process keytool = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/keytool").getPath(),
                "-genkeypair", "-alias", "standin", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
                "-dname", "CN=" + hosts[0], "-ext", san.toString(), "-keystore", store.getPath(),
                "-storetype", "PKCS12", "-storepass", PASSWORD, "-keypass", PASSWORD).inheritIO().start();
        if (keytool.waitFor() != 0) {
            throw new IllegalStateException("keytool failed");
        }
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(store)) {
            keyStore.load(in, PASSWORD.toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, PASSWORD.toCharArray());
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(kmf.getKeyManagers(), null, null);

        OkHttpClient plain = new OkHttpClient.Builder().proxy(java.net.Proxy.NO_PROXY).followRedirects(false).build();
        MockWebServer tunnel = new MockWebServer();
        tunnel.useHttps(tls.getSocketFactory(), true);
        tunnel.setProtocols(java.util.Collections.singletonList(okhttp3.Protocol.HTTP_1_1));
        tunnel.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) throws InterruptedException {
                if ("CONNECT".equals(request.getMethod())) {
                    return new MockResponse().setSocketPolicy(SocketPolicy.UPGRADE_TO_SSL_AT_END);
                }
                try {
                    Headers.Builder headers = new Headers.Builder();
                    for (String name : request.getHeaders().names()) {
                        for (String value : request.getHeaders().values(name)) {
                            headers.add(name, value);
                        }
                    }
                    if (request.getHeader("Host") == null && request.getRequestUrl() != null) {
                        headers.add("Host", request.getRequestUrl().host());
                    }
                    byte[] body = request.getBody().readByteArray();
                    String type = request.getHeader("Content-Type");
                    RequestBody requestBody = "GET".equals(request.getMethod()) || "HEAD".equals(request.getMethod()) ? null
                            : RequestBody.create(type == null ? null : MediaType.parse(type), body);
                    Request forward = new Request.Builder().url(school.url() + request.getPath())
                            .headers(headers.build()).method(request.getMethod(), requestBody).build();
                    try (Response response = plain.newCall(forward).execute()) {
                        MockResponse answer = new MockResponse().setResponseCode(response.code());
                        for (String name : response.headers().names()) {
                            for (String value : response.headers().values(name)) {
                                answer.addHeader(name, value);
                            }
                        }
                        answer.setBody(new Buffer().write(response.body().bytes()));
                        return answer;
                    }
                } catch (Exception e) {
                    return new MockResponse().setResponseCode(502).setBody(String.valueOf(e));
                }
            }

            @Override
            public MockResponse peek() {
                return new MockResponse().setSocketPolicy(SocketPolicy.UPGRADE_TO_SSL_AT_END);
            }
        });
        tunnel.start(InetAddress.getByName("127.0.0.1"), 0);
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(tunnel.getPort()));
        System.setProperty("javax.net.ssl.trustStore", store.getPath());
        System.setProperty("javax.net.ssl.trustStorePassword", PASSWORD);
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        return tunnel;
    }
}
