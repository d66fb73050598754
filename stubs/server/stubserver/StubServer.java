/*
 * Stand-in server for the app's web services (the real hosts can't be had here). A small HTTP
 * server on 127.0.0.1 that the app reaches as its HTTP proxy: it sees absolute urls and answers by
 * host, path and SOAPAction. SOAP 1.1 methods reply with DataSet rows (Result/diffgram/NewDataSet)
 * or plain text; DrugsSearch is a form POST with a JSON reply; any GET serves a file from the
 * files folder beside the data file. Users, the mails it would send and the enquiries it gets live
 * in memory; drugs, products, offers, publications, ads and news come from the data file.
 *
 * Run: java stubserver.StubServer [port] [data file]   (defaults: 8089, stubs/server/data.txt)
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.xml.parsers.DocumentBuilderFactory;

public class StubServer {

    public static final File DEFAULT_DATA = new File("stubs/server/data.txt");
    private static final int PAGE = 20;
    private static final int FIRST_LIST = 10;

    private final HttpServer http;
    private final Map<String, Table> tables;
    private final File files;
    private final List<Map<String, String>> users = new ArrayList<>();
    private final List<String> mails = Collections.synchronizedList(new ArrayList<String>());
    private final List<String> enquiries = Collections.synchronizedList(new ArrayList<String>());
    private volatile boolean failing;

    public StubServer(int port, File data) throws IOException {
        tables = Table.load(data);
        files = new File(data.getAbsoluteFile().getParentFile(), "files");
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(Executors.newCachedThreadPool());
        http.start();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        File data = args.length > 1 ? new File(args[1]) : DEFAULT_DATA;
        StubServer server = new StubServer(port, data);
        System.out.println("Stand-in server on 127.0.0.1:" + server.port() + " with " + data);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** Points this JVM's HTTP at the stand-in, as its proxy. */
    public void useAsProxy() {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port()));
    }

    public void stop() {
        http.stop(0);
    }

    /** While set, every request is answered with HTTP 500. */
    public void setFailing(boolean failing) {
        this.failing = failing;
    }

    /** The password mails ForgotPassword would have sent: "to|password". */
    public List<String> mails() {
        return mails;
    }

    /** The enquiries SendEnquiryMail got: "name|mode|subject|message". */
    public List<String> enquiries() {
        return enquiries;
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            if (failing) {
                reply(ex, 500, "text/plain", "failing");
                return;
            }
            URI uri = ex.getRequestURI();
            String host = uri.getHost() != null ? uri.getHost() : ex.getRequestHeaders().getFirst("Host");
            host = host.replaceAll(":\\d+$", "");
            String path = uri.getPath().replaceAll("/+", "/");
            byte[] body = readAll(ex.getRequestBody());
            String action = ex.getRequestHeaders().getFirst("SOAPAction");
            if (action != null) {
                soap(ex, host, path, action.replace("\"", ""), body);
            } else if ("POST".equals(ex.getRequestMethod()) && path.equals("/webservice/webservice.asmx/DrugsSearch")
                    && host.equals("www.service.example")) {
                reply(ex, 200, "application/json", drugsJson(form(new String(body, StandardCharsets.UTF_8))));
            } else {
                File f = new File(files, host + path);
                if ("GET".equals(ex.getRequestMethod()) && f.isFile()) {
                    reply(ex, 200, path.endsWith(".pdf") ? "application/pdf" : "image/png", Files.readAllBytes(f.toPath()));
                } else {
                    reply(ex, 404, "text/plain", "not found: " + host + path);
                }
            }
        } catch (RuntimeException e) {
            reply(ex, 500, "text/plain", String.valueOf(e));
        } finally {
            ex.close();
        }
    }

    // ---------------------------------------------------------------- SOAP

    private static final Map<String, String> SERVICES = new LinkedHashMap<>();
    static {
        SERVICES.put("www.service.example/webservice/webservice.asmx", "http://service.example//Webservice/");
        SERVICES.put("www.service.example/webservice/service.asmx", "http://service.example//Webservice/");
        SERVICES.put("www.drugservice.example/webservice/drugwebservice.asmx", "http://drugservice.example//Webservice/");
        SERVICES.put("www.pharma-feed.example/webservice/feedwebservice.asmx", "http://pharma-feed.example//Webservice/");
        SERVICES.put("www.rxbulletin.example/webservice/rxbulletinwebservice.asmx", "http://rxbulletin.example//Webservice/");
        SERVICES.put("www.publisher.example/webservice/chemistpulsewebservice.asmx", "http://publisher.example//Webservice/");
        SERVICES.put("www.pharma-news.example/webservice/newsservice.asmx", "http://pharma-news.example//Webservice/");
        SERVICES.put("192.168.0.87/vendor/webservice/Vendorwebservice.asmx", "http://192.168.0.87/Webservice/");
    }

    private void soap(HttpExchange ex, String host, String path, String action, byte[] body) throws IOException {
        String service = host + path;
        String ns = SERVICES.get(service);
        if (ns == null || !action.startsWith(ns)) {
            // An ASP.NET web service answers an unrecognised SOAPAction with HTTP 500 and a
            // soap:Fault envelope in text/xml. Here the 500 carries a plain-text body instead.
            reply(ex, 500, "text/plain", "no such service or action: " + service + " " + action);
            return;
        }
        String method = action.substring(ns.length());
        Map<String, String> p = soapParams(body);
        Object result = call(service.substring(service.indexOf('/')), method, p);
        if (result == null) {
            // A method not listed in call also gets a plain-text 500 here. An ASP.NET service
            // would answer with a soap:Fault envelope.
            reply(ex, 500, "text/plain", "no such method: " + method);
            return;
        }
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>"
                + "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>");
        sb.append('<').append(method).append("Response xmlns=\"").append(esc(ns)).append("\">");
        sb.append('<').append(method).append("Result>");
        if (result instanceof String) {
            sb.append(esc((String) result));
        } else {
            dataSet(sb, (Rows) result);
        }
        sb.append("</").append(method).append("Result></").append(method).append("Response>");
        sb.append("</soap:Body></soap:Envelope>");
        reply(ex, 200, "text/xml; charset=utf-8", sb.toString());
    }

    /** The method's answer: text, or Rows for a DataSet; null for an unknown method. */
    private Object call(String service, String m, Map<String, String> p) {
        switch (service + "#" + m) {
            case "/webservice/webservice.asmx#registerUser": return register(p);
            case "/webservice/webservice.asmx#SubmitUserDetails": return submit(p);
            case "/webservice/webservice.asmx#Login": return login(p.get("EmailId"), p.get("Password"));
            case "/webservice/webservice.asmx#ForgotPassword": return forgot(p.get("EmailId"));
            case "/webservice/service.asmx#Advertisement":
                return table("ads").where("Position", p.get("Id")).cols("Id", "ImageName", "CRDATE");
            case "/webservice/drugwebservice.asmx#Drugs": return table("drugdetails").all();
            case "/webservice/drugwebservice.asmx#DrugsSearch":
                return table("drugdetails").containing(p.get("Brandname"), "BrandName");
            case "/webservice/feedwebservice.asmx#NewProduct":
                return listOf(table("products"), p.get("CorporateName"), "BRAND", "CORPORATE")
                        .cols("ID", "SUBGROUP", "BRAND", "CORPORATE", "MRP", "PACK");
            case "/webservice/feedwebservice.asmx#NewProductCorporateName":
                return table("products").all().cols("ID", "SUBGROUP", "BRAND", "NIBRANDLAST24MONTHS", "CORPORATE");
            case "/webservice/feedwebservice.asmx#LatestNewProductDate":
                return table("products").latest("UpdatedDate");
            case "/webservice/rxbulletinwebservice.asmx#BonusOffer":
                return listOf(table("bonus"), p.get("CompanyName"), "CompanyName")
                        .cols("CompanyName", "ProductandPack", "BonusOffer", "Date", "Period");
            case "/webservice/rxbulletinwebservice.asmx#BonusOfferCompanyName":
                return table("bonus").all().distinct("CompanyName");
            case "/webservice/rxbulletinwebservice.asmx#LatestBonusDate":
                return table("bonus").latest("Date").renamed("Date", "UpdatedDate");
            case "/webservice/chemistpulsewebservice.asmx#LatestPublication":
                return table("publications").all().last();
            case "/webservice/chemistpulsewebservice.asmx#Download":
                return table("publications").where("Id", p.get("ID")).cols("FileName");
            case "/webservice/newsservice.asmx#NewsDetails": return table("news").all();
            case "/vendor/webservice/Vendorwebservice.asmx#GetNewsEventData": return table("vendornews").all();
            case "/vendor/webservice/Vendorwebservice.asmx#Download":
                return table("vendornews").where("Id", p.get("ID")).cols("Id", "pdffile").renamed("Id", "Column1")
                        .renamed("pdffile", "FileName");
            case "/vendor/webservice/Vendorwebservice.asmx#GetSubCategory":
                return table("subcategories").where("CategoryId", p.get("ID")).cols("id", "subcategoryname");
            case "/vendor/webservice/Vendorwebservice.asmx#SendEnquiryMail":
                enquiries.add(p.get("Name") + "|" + p.get("Mode") + "|" + p.get("Subject") + "|" + p.get("Message"));
                return "Your enquiry is sent";
            case "/vendor/webservice/Vendorwebservice.asmx#GetProductList":
                return table("vendorproducts").where("CategoryId", p.get("ID"));
            default: return null;
        }
    }

    /** "#" the first list, "all" every row, else the rows whose columns contain the text. */
    private static Rows listOf(Table t, String which, String... searchCols) {
        if ("#".equals(which)) {
            return t.all().first(FIRST_LIST);
        }
        return "all".equalsIgnoreCase(which) ? t.all() : t.containing(which, searchCols);
    }

    private Table table(String name) {
        Table t = tables.get(name);
        if (t == null) {
            throw new IllegalStateException("the data file has no [" + name + "]");
        }
        return t;
    }

    /**
     * A .NET web service that returns a DataSet writes an inline xs:schema element ahead of the
     * diffgram inside the Result element. This writes only the diffgram, so the Result element's
     * first child is the diffgram itself.
     */
    private static void dataSet(StringBuilder sb, Rows rows) {
        sb.append("<diffgr:diffgram xmlns:msdata=\"urn:schemas-microsoft-com:xml-msdata\""
                + " xmlns:diffgr=\"urn:schemas-microsoft-com:xml-diffgram-v1\">");
        if (!rows.list.isEmpty()) {
            sb.append("<NewDataSet xmlns=\"\">");
            int n = 0;
            for (Map<String, String> row : rows.list) {
                sb.append("<Table diffgr:id=\"Table").append(++n).append("\" msdata:rowOrder=\"").append(n - 1).append("\">");
                for (Map.Entry<String, String> cell : row.entrySet()) {
                    String v = cell.getValue();
                    sb.append('<').append(cell.getKey());
                    sb.append(v.isEmpty() ? "/>" : ">" + esc(v) + "</" + cell.getKey() + ">");
                }
                sb.append("</Table>");
            }
            sb.append("</NewDataSet>");
        }
        sb.append("</diffgr:diffgram>");
    }

    private static Map<String, String> soapParams(byte[] body) {
        Map<String, String> p = new LinkedHashMap<>();
        try {
            DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
            f.setNamespaceAware(true);
            Element env = f.newDocumentBuilder().parse(new ByteArrayInputStream(body)).getDocumentElement();
            Element bodyEl = firstElement(env);
            Element method = firstElement(bodyEl);
            for (Node n = method.getFirstChild(); n != null; n = n.getNextSibling()) {
                if (n instanceof Element) {
                    p.put(n.getLocalName(), n.getTextContent());
                }
            }
        } catch (Exception e) {
            throw new IllegalArgumentException("bad SOAP request: " + e);
        }
        return p;
    }

    private static Element firstElement(Node parent) {
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element) {
                return (Element) n;
            }
        }
        throw new IllegalArgumentException("no element in " + parent.getNodeName());
    }

    // ---------------------------------------------------------------- users

    private static final String[] USER_COLS = {"ID", "Username", "ChemistName", "EmailID", "Password", "Address",
            "MobileNo", "OfficeNo", "Address2", "Address3", "City", "ZipCode", "UserType", "ShopName"};

    private static Map<String, String> blankUser() {
        Map<String, String> u = new LinkedHashMap<>();
        for (String c : USER_COLS) {
            u.put(c, "");
        }
        return u;
    }

    private synchronized String register(Map<String, String> p) {
        Map<String, String> u = blankUser();
        u.put("ID", String.valueOf(users.size() + 1));
        u.put("Username", p.get("Chemistname"));
        u.put("ChemistName", p.get("Chemistname"));
        u.put("MobileNo", p.get("MobileNo"));
        u.put("City", p.get("City"));
        u.put("UserType", p.get("UserType"));
        u.put("ShopName", p.get("ShopName"));
        users.add(u);
        return u.get("ID");
    }

    /** "0" when the user with that Id was updated, "1" when there is none. */
    private synchronized String submit(Map<String, String> p) {
        Map<String, String> u = user("ID", p.get("Id"));
        if (u == null) {
            return "1";
        }
        String[][] fields = {{"Username", "Chemistname"}, {"ChemistName", "Chemistname"}, {"EmailID", "EmailId"},
                {"Password", "Password"}, {"Address", "Address"}, {"MobileNo", "MobileNo"}, {"OfficeNo", "OfficeNo"},
                {"Address2", "Address2"}, {"Address3", "Address3"}, {"City", "City"}, {"ZipCode", "ZipCode"},
                {"UserType", "UserType"}, {"ShopName", "ShopName"}};
        for (String[] f : fields) {
            u.put(f[0], p.get(f[1]) == null ? "" : p.get(f[1]));
        }
        return "0";
    }

    /** One row: the user's, or one with ID 0 when the email or password is wrong. */
    private synchronized Rows login(String email, String password) {
        Map<String, String> u = user("EmailID", email);
        if (u == null || email.isEmpty() || !u.get("Password").equals(password)) {
            u = blankUser();
            u.put("ID", "0");
        }
        return new Rows(Collections.singletonList(new LinkedHashMap<>(u)));
    }

    private synchronized String forgot(String email) {
        Map<String, String> u = user("EmailID", email);
        if (u == null || email.isEmpty()) {
            return "0";
        }
        mails.add(email + "|" + u.get("Password"));
        return "1";
    }

    private Map<String, String> user(String col, String value) {
        for (Map<String, String> u : users) {
            if (u.get(col).equalsIgnoreCase(value == null ? "" : value)) {
                return u;
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- DrugsSearch (JSON)

    /** mode "rowno": a page from row rowno; "all": search; any other mode is the page's first row. */
    private String drugsJson(Map<String, String> form) {
        Table drugs = table("drugs");
        String mode = form.getOrDefault("mode", "");
        Rows rows;
        if ("all".equalsIgnoreCase(mode)) {
            rows = drugs.containing(form.getOrDefault("Brandname", ""), "BrandName", "Company");
        } else {
            String from = "rowno".equalsIgnoreCase(mode) ? form.get("rowno") : mode;
            rows = drugs.all().page(Integer.parseInt(from.trim()), PAGE);
        }
        StringBuilder sb = new StringBuilder("{\"Result\":[");
        for (int i = 0; i < rows.list.size(); i++) {
            sb.append(i > 0 ? "," : "").append('{');
            int j = 0;
            for (Map.Entry<String, String> cell : rows.list.get(i).entrySet()) {
                sb.append(j++ > 0 ? "," : "").append('"').append(cell.getKey()).append("\":\"")
                        .append(cell.getValue().replace("\\", "\\\\").replace("\"", "\\\"")).append('"');
            }
            sb.append('}');
        }
        return sb.append("]}").toString();
    }

    private static Map<String, String> form(String body) {
        Map<String, String> p = new LinkedHashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                try {
                    p.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                } catch (IOException e) {
                    throw new IllegalArgumentException(e);
                }
            }
        }
        return p;
    }

    // ---------------------------------------------------------------- plumbing

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void reply(HttpExchange ex, int status, String type, String body) throws IOException {
        reply(ex, status, type, body.getBytes(StandardCharsets.UTF_8));
    }

    private static void reply(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        OutputStream os = ex.getResponseBody();
        os.write(body);
        os.close();
    }
}
