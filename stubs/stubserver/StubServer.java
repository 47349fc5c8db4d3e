/*
 * Stands in for the web services the app reads: quotes, chart history, symbol suggestions,
 * company-id data, news, the ad config, geo-IP, the static config and the purchase log. One small
 * HTTP (:80) and HTTPS (:443) server on 127.0.0.1 computes each answer from the request and the
 * data files in stubs/server (settings.properties is read on every request). The app's URLs stay as
 * written: -Djdk.net.hosts.file=stubs/server/hosts points their host names here, and start() writes
 * a fresh certificate for those names into the trust store that -Djavax.net.ssl.trustStore names.
 * It reads raw request lines itself, as the app sends symbols such as ^DJI unencoded.
 */
package stubserver;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.BufferedInputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.security.KeyStore;
import java.security.Provider;
import java.security.Security;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLServerSocket;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

public class StubServer {

	static final File DIR = new File("stubs/server");
	// System properties are shared by every class loader of the JVM (Robolectric's included)
	private static final String STARTED = "stubserver.started";
	private static final long PORT_WAIT_MS = 15 * 60 * 1000L;
	private static final char[] PASS = "changeit".toCharArray();

	private static final ExecutorService POOL = Executors.newCachedThreadPool(new ThreadFactory() {
		public Thread newThread(Runnable r) {
			Thread t = new Thread(r, "stub-server");
			t.setDaemon(true);
			return t;
		}
	});

	/** A request as the server received it. */
	static class Request {
		String method, host, path;
		Map<String, String> params = new HashMap<String, String>();
		byte[] body;

		String param(String name) {
			return params.get(name);
		}
	}

	/** An answer: status, content type and body. */
	static class Reply {
		final int code;
		final String type;
		final byte[] body;

		Reply(int code, String type, String body) {
			this(code, type, body.getBytes(StandardCharsets.UTF_8));
		}

		Reply(int code, String type, byte[] body) {
			this.code = code;
			this.type = type;
			this.body = body;
		}

		static Reply json(String s) {
			return new Reply(200, "application/json;charset=utf-8", s);
		}

		static Reply text(String s) {
			return new Reply(200, "text/plain;charset=utf-8", s);
		}

		static Reply html(String s) {
			return new Reply(200, "text/html;charset=utf-8", s);
		}

		static Reply notFound() {
			return new Reply(404, "text/plain", "not found");
		}
	}

	/**
	 * Starts the server once per JVM; later calls return at once. When ports 80 and 443 are held by
	 * another JVM's server, it waits for them (at most PORT_WAIT_MS).
	 */
	public static synchronized void start() {
		if (System.getProperty(STARTED) != null) {
			return;
		}
		System.setProperty(STARTED, "true");
		try {
			SSLContext ssl = makeCertificate();
			ServerSocket[] sockets = bindPorts(ssl);
			accept(sockets[0]);
			accept(sockets[1]);
			log("serving http://127.0.0.1:80 and https://127.0.0.1:443 from " + DIR.getAbsolutePath());
		} catch (Exception e) {
			throw new IllegalStateException("stub server did not start", e);
		}
	}

	/**
	 * Makes a key and certificate for every name in the hosts file (keytool), writes the trust store
	 * and sets up the JDK's TLS with the Conscrypt provider taken out for a moment: the JDK's TLS
	 * set up while Conscrypt is installed breaks for the whole JVM.
	 */
	private static SSLContext makeCertificate() throws Exception {
		String trustPath = System.getProperty("javax.net.ssl.trustStore");
		if (trustPath == null) {
			trustPath = "target/stub-server/truststore.jks";
			System.setProperty("javax.net.ssl.trustStore", trustPath);
			System.setProperty("javax.net.ssl.trustStorePassword", new String(PASS));
		}
		File trust = new File(trustPath).getAbsoluteFile();
		trust.getParentFile().mkdirs();
		File keys = File.createTempFile("stub-key", ".p12", trust.getParentFile());
		keys.delete();
		StringBuilder san = new StringBuilder("ip:127.0.0.1");
		for (String name : hostNames()) {
			san.append(",dns:").append(name);
		}
		Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
				"-alias", "stub", "-keyalg", "RSA", "-keysize", "2048", "-validity", "30",
				"-dname", "CN=stub-server", "-ext", "SAN=" + san, "-storetype", "PKCS12",
				"-keystore", keys.getPath(), "-storepass", new String(PASS), "-keypass", new String(PASS))
				.redirectErrorStream(true).start();
		String out = new String(readAll(p.getInputStream()), StandardCharsets.UTF_8);
		if (p.waitFor() != 0) {
			throw new IOException("keytool failed: " + out);
		}

		Provider conscrypt = Security.getProvider("Conscrypt");
		int position = Arrays.asList(Security.getProviders()).indexOf(conscrypt) + 1;
		if (conscrypt != null) {
			Security.removeProvider(conscrypt.getName());
		}
		SSLContext ssl;
		try {
			KeyStore ks = KeyStore.getInstance("PKCS12");
			FileInputStream in = new FileInputStream(keys);
			try {
				ks.load(in, PASS);
			} finally {
				in.close();
				keys.delete();
			}
			KeyStore ts = KeyStore.getInstance("JKS");
			ts.load(null, null);
			ts.setCertificateEntry("stub-server", ks.getCertificate("stub"));
			File tmp = File.createTempFile("truststore", ".tmp", trust.getParentFile());
			FileOutputStream os = new FileOutputStream(tmp);
			try {
				ts.store(os, System.getProperty("javax.net.ssl.trustStorePassword", "").toCharArray());
			} finally {
				os.close();
			}
			Files.move(tmp.toPath(), trust.toPath(), StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);

			KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
			kmf.init(ks, PASS);
			ssl = SSLContext.getInstance("TLS", "SunJSSE");
			ssl.init(kmf.getKeyManagers(), null, null);
			TrustManagerFactory tmf = TrustManagerFactory.getInstance("PKIX", "SunJSSE");
			tmf.init(ts);
			SSLContext client = SSLContext.getInstance("TLS", "SunJSSE");
			client.init(null, tmf.getTrustManagers(), null);
			warmUp(ssl, client);
		} finally {
			if (conscrypt != null) {
				Security.insertProviderAt(conscrypt, position);
			}
		}
		// the JVM reads its trust store once: read it now, before another JVM can rewrite the file
		SSLSocketFactory.getDefault();
		return ssl;
	}

	/** One TLS handshake between the server's and a client's JDK contexts on a spare port. */
	private static void warmUp(SSLContext server, SSLContext client) throws Exception {
		final SSLServerSocket ss = (SSLServerSocket) server.getServerSocketFactory().createServerSocket(0, 1,
				InetAddress.getLoopbackAddress());
		try {
			Thread t = new Thread("stub-server-warm-up") {
				public void run() {
					try {
						SSLSocket s = (SSLSocket) ss.accept();
						s.startHandshake();
						s.getInputStream().read();
						s.close();
					} catch (IOException e) {
						log("warm-up: " + e);
					}
				}
			};
			t.setDaemon(true);
			t.start();
			SSLSocket c = (SSLSocket) client.getSocketFactory().createSocket(InetAddress.getLoopbackAddress(),
					ss.getLocalPort());
			c.startHandshake();
			c.getOutputStream().write('.');
			c.getOutputStream().flush();
			t.join(10000);
			c.close();
		} finally {
			ss.close();
		}
	}

	private static ServerSocket[] bindPorts(SSLContext ssl) throws Exception {
		long deadline = System.currentTimeMillis() + PORT_WAIT_MS;
		boolean told = false;
		while (true) {
			ServerSocket http = new ServerSocket();
			ServerSocket https = ssl.getServerSocketFactory().createServerSocket();
			try {
				http.bind(new InetSocketAddress("127.0.0.1", 80), 50);
				https.bind(new InetSocketAddress("127.0.0.1", 443), 50);
				return new ServerSocket[] { http, https };
			} catch (BindException e) {
				http.close();
				https.close();
				if (System.currentTimeMillis() > deadline) {
					throw e;
				}
				if (!told) {
					log("ports 80/443 are busy (another test JVM?): waiting for them");
					told = true;
				}
				Thread.sleep(500);
			}
		}
	}

	private static void accept(final ServerSocket ss) {
		Thread t = new Thread("stub-server-" + ss.getLocalPort()) {
			public void run() {
				while (true) {
					final Socket s;
					try {
						s = ss.accept();
					} catch (IOException e) {
						log("accept: " + e);
						return;
					}
					POOL.execute(new Runnable() {
						public void run() {
							handle(s);
						}
					});
				}
			}
		};
		t.setDaemon(true);
		t.start();
	}

	/** Reads one HTTP/1.x request, answers it and closes the connection. */
	private static void handle(Socket s) {
		try {
			s.setSoTimeout(30000);
			InputStream in = new BufferedInputStream(s.getInputStream());
			String line = readLine(in);
			if (line == null || line.indexOf(' ') < 0) {
				return;
			}
			Request r = new Request();
			r.method = line.substring(0, line.indexOf(' '));
			String target = line.substring(line.indexOf(' ') + 1, line.lastIndexOf(' ') > line.indexOf(' ')
					? line.lastIndexOf(' ') : line.length());
			int length = 0;
			// Only the Host and Content-Length headers are read, so a body sent with chunked
			// Transfer-Encoding is not decoded and comes out empty, where a real HTTP/1.1 server
			// would decode it.
			for (String h = readLine(in); h != null && h.length() > 0; h = readLine(in)) {
				int c = h.indexOf(':');
				String name = h.substring(0, Math.max(c, 0)).trim().toLowerCase(Locale.US);
				String value = h.substring(c + 1).trim();
				if ("host".equals(name)) {
					r.host = value.replaceFirst(":\\d+$", "");
				} else if ("content-length".equals(name)) {
					length = Integer.parseInt(value);
				}
			}
			r.body = new byte[length];
			for (int n = 0; n < length;) {
				int k = in.read(r.body, n, length - n);
				if (k < 0) {
					break;
				}
				n += k;
			}
			int q = target.indexOf('?');
			// URLDecoder turns '+' into a space in the path as well as in the query, whereas a
			// real server keeps '+' in a path as a plus sign.
			r.path = decode(q < 0 ? target : target.substring(0, q));
			if (q >= 0) {
				for (String pair : target.substring(q + 1).split("&")) {
					int e = pair.indexOf('=');
					if (e > 0) {
						r.params.put(decode(pair.substring(0, e)), decode(pair.substring(e + 1)));
					}
				}
			}
			Reply reply;
			try {
				reply = answer(r);
			} catch (Exception e) {
				log("error answering " + r.host + line + ": " + e);
				reply = new Reply(500, "text/plain", String.valueOf(e));
			}
			OutputStream out = s.getOutputStream();
			// Every answer closes its connection, and any code other than 200 gets the reason
			// phrase Error, so a client cannot reuse the connection as HTTP/1.1 persistent
			// connections otherwise allow.
			out.write(("HTTP/1.1 " + reply.code + (reply.code == 200 ? " OK" : " Error") + "\r\nContent-Type: "
					+ reply.type + "\r\nContent-Length: " + reply.body.length + "\r\nConnection: close\r\n\r\n")
					.getBytes(StandardCharsets.ISO_8859_1));
			if (!"HEAD".equals(r.method)) {
				out.write(reply.body);
			}
			out.flush();
		} catch (Exception e) {
			log("connection: " + e);
		} finally {
			try {
				s.close();
			} catch (IOException e) {
				// closed already
			}
		}
	}

	/** Picks the answer by host name and path, spelled as the app writes them. */
	static Reply answer(Request r) throws IOException {
		String host = String.valueOf(r.host), path = r.path;
		if ("query1.finance.yahoo.com".equals(host) && "/v7/finance/quote".equals(path)) {
			return Markets.quotes(r.param("symbols"));
		} else if ("partner-query.finance.yahoo.com".equals(host) && path.startsWith("/v8/finance/chart/")) {
			return Markets.chart(path.substring("/v8/finance/chart/".length()), r.param("range"), r.param("interval"));
		} else if (("d.yimg.com".equals(host) && "/autoc.finance.yahoo.com/autoc".equals(path))
				|| ("autoc.finance.yahoo.com".equals(host) && "/autoc".equals(path))) {
			return Markets.autocomplete(r.param("query"), r.param("callback"));
		} else if ("query2.finance.yahoo.com".equals(host) && "/v1/finance/search".equals(path)) {
			return Markets.search(r.param("q"));
		} else if ("finance.yahoo.com".equals(host) && "/lookup".equals(path)) {
			return Markets.lookup(r.param("s"));
		} else if ("finance.google.com".equals(host) && "/finance/data".equals(path)) {
			return Markets.companyData(r.param("cid"));
		} else if ("api.feedzilla.com".equals(host)) {
			return News.answer(path, r.params);
		} else if ("adconfig.example".equals(host) && "/stockad.jsp".equals(path)) {
			return Reply.text(settings().getProperty("ad_config", "A"));
		} else if ("ip-api.com".equals(host) && "/json".equals(path)) {
			String code = settings().getProperty("country", "US").toUpperCase(Locale.US);
			// The real ip-api.com also returns region, city, coordinates, time zone and provider
			// fields, and it reports the caller's own address in query; here only status, country
			// and countryCode are set, taken from settings.properties, and query is always
			// 127.0.0.1.
			return Reply.json("{\"status\":\"success\",\"country\":\""
					+ new Locale("", code).getDisplayCountry(Locale.ENGLISH) + "\",\"countryCode\":\"" + code
					+ "\",\"query\":\"127.0.0.1\"}");
		} else if ("static.example".equals(host) && "/mkt_static.jsp".equals(path)) {
			Properties s = settings();
			String ad = s.getProperty("ad_config", "A");
			return Reply.json("{\"d_source\":\"Y\",\"ad_source\":\"" + ad + "\",\"isSmart\":true,\"isMediate\":"
					+ "M".equalsIgnoreCase(ad) + ",\"country\":\"" + s.getProperty("country", "US") + "\"}");
		} else if ("purchase-log.example".equals(host) && "/log/app".equals(path) && "POST".equals(r.method)) {
			log("purchase log: " + decode(new String(r.body, StandardCharsets.UTF_8)));
			return Reply.text("OK");
		}
		return Reply.notFound();
	}

	static Properties settings() throws IOException {
		Properties p = new Properties();
		FileInputStream in = new FileInputStream(new File(DIR, "settings.properties"));
		try {
			p.load(in);
		} finally {
			in.close();
		}
		return p;
	}

	/** The rows of a data file in stubs/server: ';'-separated, '#' lines and blank lines left out. */
	static List<String[]> rows(String file) throws IOException {
		List<String[]> rows = new ArrayList<String[]>();
		for (String line : new String(Files.readAllBytes(new File(DIR, file).toPath()), StandardCharsets.UTF_8)
				.split("\n")) {
			line = line.trim();
			if (line.length() > 0 && !line.startsWith("#")) {
				rows.add(line.split(";", -1));
			}
		}
		return rows;
	}

	private static List<String> hostNames() throws IOException {
		List<String> names = new ArrayList<String>();
		for (String line : new String(Files.readAllBytes(new File(DIR, "hosts").toPath()), StandardCharsets.UTF_8)
				.split("\n")) {
			String[] words = line.trim().split("\\s+");
			if (!line.trim().startsWith("#") && words.length > 1) {
				for (int i = 1; i < words.length; i++) {
					names.add(words[i]);
				}
			}
		}
		return names;
	}

	private static String decode(String s) {
		try {
			return URLDecoder.decode(s, "UTF-8");
		} catch (Exception e) {
			return s;
		}
	}

	private static String readLine(InputStream in) throws IOException {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		int c;
		while ((c = in.read()) >= 0 && c != '\n') {
			if (c != '\r') {
				b.write(c);
			}
		}
		return c < 0 && b.size() == 0 ? null : new String(b.toByteArray(), StandardCharsets.UTF_8);
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		for (int n; (n = in.read(buf)) > 0;) {
			b.write(buf, 0, n);
		}
		return b.toByteArray();
	}

	static void log(String s) {
		System.out.println("stub-server: " + s);
	}
}
