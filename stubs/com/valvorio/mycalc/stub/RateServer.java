package com.valvorio.mycalc.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.math.MathContext;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the exchange-rate query service (Yahoo's YQL table yahoo.finance.xchange) that
 * RateFetchTask asks and that no longer answers. A local HTTP server on the JDK's own
 * com.sun.net.httpserver, bound to 127.0.0.1 on a free port. For each quoted pair in the query
 * (... where pair in ("USDEUR","USDGBP")) it computes Rate from the table of rates per US dollar
 * in stubs/rates.properties, with Ask and Bid the table's spread above and below, and answers in
 * the XML that CurrencyConverter.parseRates reads. The app reaches it through the
 * "rate_query_url" preference set to {@link #rateUrl()}. Each service it stands in for is one
 * handler (a context) on the same server.
 * <p>
 * It also stands in for the ad offer wall's services, from data files in stubs/ where
 * {server} stands for its own address: the parameters line that ParamsFetchTask reads
 * (offer_params.txt, without its # lines), the offer-wall list that OfferWallFetchTask asks for
 * (offer_wall.xml, cut to the count asked), the app image (offer_icon.png), and the stats call of
 * StatsUpdateTask, which it prints and keeps. The app reaches them through the "offer_params_url",
 * "offer_wall_url" and "offer_stats_url" preferences.
 */
public final class RateServer {

    /** The data file, from the project's root (where Maven runs). */
    static final String RATES = "stubs/rates.properties";

    /**
     * The anchor keeps a name like "xcnt" from counting as cnt. So "a=1&cnt=3" gives 3.
     */
    private static final Pattern COUNT = Pattern.compile("(?:^|&)cnt=(\\d+)");
    /**
     * The match is non-greedy and spans lines, so each <app>…</app> element is found on its own.
     */
    private static final Pattern APP = Pattern.compile("<app>.*?</app>", Pattern.DOTALL);

    /**
     * "USDEUR" gives base USD in group 1 and quote EUR in group 2.
     */
    private static final Pattern PAIR = Pattern.compile("\"([A-Z]{3})([A-Z]{3})\"");

    private final HttpServer server;
    private final Properties perUsd = new Properties();
    /**
     * Written on the server's handler thread and read by the test thread.
     */
    private volatile String stats;
    private volatile String paramsLine;

    public RateServer() throws IOException {
        // The path is relative to the working directory. A missing file makes the constructor
        // throw before any port is bound.
        try (Reader in = new InputStreamReader(new FileInputStream(RATES), StandardCharsets.UTF_8)) {
            perUsd.load(in);
        }
        // Port 0 lets the system pick a free port, which rateUrl and address() read back. Backlog
        // 0 takes the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/yql", this::rates);
        server.createContext("/params", this::params);
        server.createContext("/offerwall", this::offerWall);
        server.createContext("/image", this::image);
        server.createContext("/stats", this::stats);
        server.start();
    }

    /** The address of the rate query, for the app's "rate_query_url" preference. */
    public String rateUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/yql";
    }

    /** The offer wall's addresses, for "offer_params_url", "offer_wall_url" and "offer_stats_url". */
    public String paramsUrl() {
        return address() + "/params";
    }

    public String offerWallUrl() {
        return address() + "/offerwall";
    }

    public String statsUrl() {
        return address() + "/stats";
    }

    /** Serves this parameters line in place of offer_params.txt's, for a test. */
    public void serveParams(String line) {
        paramsLine = line;
    }

    /** The appnext_stats value of the last stats call, or null before one. */
    public String lastStats() {
        return stats;
    }

    private String address() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        // Delay 0 means exchanges still in progress are not waited for.
        server.stop(0);
    }

    private void rates(HttpExchange exchange) throws IOException {
        // The table must hold "spread": parseDouble(null) throws NullPointerException.
        double spread = Double.parseDouble(perUsd.getProperty("spread"));
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<query><results>\n");
        // The request must carry a query, since getQuery is null without one.
        Matcher pair = PAIR.matcher(exchange.getRequestURI().getQuery());
        while (pair.find()) {
            String base = perUsd.getProperty(pair.group(1));
            String quote = perUsd.getProperty(pair.group(2));
            // A currency missing from the table gets no element, as if the service did not know it.
            if (base == null || quote == null) continue;
            // Both table values are per US dollar. With EUR 0.9 and GBP 0.8, EURGBP is 0.8 / 0.9 =
            // 0.888889. With spread 0.01, USDEUR gives Ask 0.909 and Bid 0.891.
            double rate = Double.parseDouble(quote) / Double.parseDouble(base);
            xml.append("<rate id=\"").append(pair.group(1)).append(pair.group(2)).append("\">")
                    .append("<Rate>").append(number(rate)).append("</Rate>")
                    .append("<Ask>").append(number(rate * (1 + spread))).append("</Ask>")
                    .append("<Bid>").append(number(rate * (1 - spread))).append("</Bid>")
                    .append("</rate>\n");
        }
        send(exchange, xml.append("</results></query>\n").toString());
    }

    private void params(HttpExchange exchange) throws IOException {
        // Once set, this line is served until serveParams(null).
        if (paramsLine != null) {
            send(exchange, paramsLine, "text/plain");
            return;
        }
        StringBuilder line = new StringBuilder();
        // Lines are trimmed and joined with no separator, so one parameters line may be split
        // across several lines of the file.
        for (String l : data("stubs/offer_params.txt").split("\n")) {
            if (!l.startsWith("#")) line.append(l.trim());
        }
        send(exchange, line.toString(), "text/plain");
    }

    /** The list's first cnt apps (all when the query names no count). */
    private void offerWall(HttpExchange exchange) throws IOException {
        // String.valueOf turns a missing query into "null", which has no cnt, so every app is
        // listed.
        Matcher count = COUNT.matcher(String.valueOf(exchange.getRequestURI().getQuery()));
        // A count beyond the int range makes parseInt throw NumberFormatException.
        int left = count.find() ? Integer.parseInt(count.group(1)) : Integer.MAX_VALUE;
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<apps>\n");
        Matcher app = APP.matcher(data("stubs/offer_wall.xml"));
        while (left-- > 0 && app.find()) xml.append(app.group()).append('\n');
        send(exchange, xml.append("</apps>\n").toString(), "text/xml");
    }

    private void image(HttpExchange exchange) throws IOException {
        send(exchange, Files.readAllBytes(Paths.get("stubs/offer_icon.png")), "image/png");
    }

    private void stats(HttpExchange exchange) throws IOException {
        String query = String.valueOf(exchange.getRequestURI().getQuery());
        // This is everything after the first '=', already decoded by getQuery. With no '=' it is
        // the whole query.
        stats = query.substring(query.indexOf('=') + 1);
        System.out.println("stand-in server: stats call appnext_stats=" + stats);
        send(exchange, "ok", "text/plain");
    }

    /** A data file, with {server} replaced by this server's address. */
    private String data(String file) throws IOException {
        return new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8).replace("{server}", address());
    }

    /** Six significant digits, in plain notation ("0.9", "16200"). */
    private static String number(double value) {
        // BigDecimal.valueOf works from the double's shortest decimal form. toPlainString keeps
        // 16200 from becoming "1.62E+4".
        return BigDecimal.valueOf(value).round(new MathContext(6)).stripTrailingZeros().toPlainString();
    }

    private static void send(HttpExchange exchange, String body) throws IOException {
        send(exchange, body, "text/xml");
    }

    private static void send(HttpExchange exchange, String body, String type) throws IOException {
        send(exchange, body.getBytes(StandardCharsets.UTF_8), type + "; charset=UTF-8");
    }

    private static void send(HttpExchange exchange, byte[] bytes, String type) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        // An empty body gives length 0, which this API takes as a chunked response. Closing the
        // stream then ends it.
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
