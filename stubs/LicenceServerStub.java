/*
 * Stand-in for the Playbook licence server, ALWAYS REFUSING.
 * It never grants a licence and never returns a key: every POST on
 * /wli/main/license.active gets a LicenseHelper XML with code "KO".
 * Run:  java stubs/LicenceServerStub.java [port]   (default 80, the port of the debug URL)
 * Reach it from Playbook started with the "debug" argument and
 * -Djdk.net.hosts.file=stubs/hosts  (maps devpc.example to 127.0.0.1; add this machine's
 * own name to a copy of it, see README).
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

public class LicenceServerStub {

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 80;
        HttpServer server = HttpServer.create(new InetSocketAddress(port), 0);
        server.createContext("/wli/main/license.active", LicenceServerStub::handle);
        server.start();
        System.out.println("Licence server stand-in (always refusing) on port " + port);
    }

    private static void handle(HttpExchange ex) throws IOException {
        if (!"POST".equalsIgnoreCase(ex.getRequestMethod())) {
            ex.sendResponseHeaders(405, -1);
            ex.close();
            return;
        }
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String email = "";
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && "email".equals(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8))) {
                email = URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            }
        }
        String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>\n"
                + "<licenseHelper>\n"
                + "    <code>KO</code>\n"
                + "    <message>Licence refused by the stand-in server</message>\n"
                + "    <email>" + escape(email) + "</email>\n"
                + "</licenseHelper>\n";
        byte[] out = xml.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/xml; charset=UTF-8");
        ex.sendResponseHeaders(200, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;").replace("'", "&apos;");
    }
}
