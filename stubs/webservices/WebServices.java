/*
 * A stand-in for the app's server-side PHP web services, not part of the app: a small working
 * replacement that keeps employees, doctors, training modules, allotments and sales in memory,
 * seeded from seed.txt beside this file. It answers each .php by the last segment of the path,
 * for any host, both as a plain server and as an HTTP proxy; a page outside webservices/, of any host,
 * gets 200 and a short page, as the stand-in for the outside web. shared/webservices.md is its contract.
 *
 * Run from the project's root: java stubs/webservices/WebServices.java PORT
 */
package webservices;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeSet;

public class WebServices {
    static final Path HOME = Paths.get("stubs", "webservices");
    static final DateTimeFormatter MONTH = DateTimeFormatter.ofPattern("MMM-yyyy", Locale.ENGLISH);
    static final List<String> GRADES = Arrays.asList("SM", "RSM", "AM", "ME");

    static class Employee {
        String id, code, name, grade, zone, region, hq, reportTo, photo;
        boolean approved;
    }

    static class Entry { // pens allotted to an employee, or given to a doctor (a sale)
        String code, doctor, city;
        YearMonth month;
        int quantity;
    }

    /** Thrown for a refusal: its message is the STATUS of a CODE "0" answer. */
    static class Refusal extends RuntimeException {
        Refusal(String status) {
            super(status);
        }
    }

    final List<Employee> employees = new ArrayList<>();
    final Map<String, List<String>> doctors = new HashMap<>();
    final List<Map<String, Object>> modules = new ArrayList<>();
    final List<Entry> allotments = new ArrayList<>(), sales = new ArrayList<>();
    final Path uploads;
    HttpServer server;
    ServerSocket front;

    WebServices() throws IOException {
        uploads = Files.createTempDirectory("webservices-uploads");
        YearMonth now = YearMonth.now();
        for (String line : Files.readAllLines(HOME.resolve("seed.txt"))) {
            String[] f = line.split("\t", -1);
            if (line.startsWith("#") || f.length < 2)
                continue;
            switch (f[0]) {
                case "EMP":
                    Employee e = new Employee();
                    e.id = String.valueOf(employees.size() + 1);
                    e.code = f[1]; e.name = f[2]; e.grade = f[3]; e.zone = f[4]; e.region = f[5]; e.hq = f[6];
                    e.reportTo = f[7]; e.photo = f[8]; e.approved = f[9].equals("approved");
                    employees.add(e);
                    break;
                case "DOC":
                    doctors.computeIfAbsent(f[1], k -> new ArrayList<>()).add(f[2]);
                    break;
                case "MOD":
                    modules.add(row("ID", f[1], "TITLE", f[2], "FILE_NAME", f[3],
                            "LOCATION", "files/" + f[3].replace(" ", "%20"), "TYPE", f[4],
                            "UPLOADED_BY", f[5], "UPLOADED_TIME", f[6]));
                    break;
                case "ALLOT":
                    allotments.add(entry(f[1], now.plusMonths(Integer.parseInt(f[2])), Integer.parseInt(f[3]), null, null));
                    break;
                case "SALE":
                    sales.add(entry(f[1], now.plusMonths(Integer.parseInt(f[2])), Integer.parseInt(f[5]), f[3], f[4]));
                    break;
            }
        }
    }

    public static WebServices start(int port) throws IOException {
        WebServices services = new WebServices();
        services.server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        services.server.createContext("/", services::handle);
        services.server.start();
        services.front = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        Thread accept = new Thread(services::relay, "webservices-front");
        accept.setDaemon(true);
        accept.start();
        return services;
    }

    public int port() {
        return front.getLocalPort();
    }

    public void stop() {
        try {
            front.close();
        } catch (IOException ignored) {
        }
        server.stop(0);
    }

    /**
     * The JDK's server finds no context for a proxied URL with an empty path, such as
     * "GET http://www.google.com HTTP/1.1" as the JDK's own client sends it. This front gives such a
     * request line its "/" and passes each connection on to the server, one request a connection.
     */
    void relay() {
        while (!front.isClosed()) {
            try {
                Socket client = front.accept();
                new Thread(() -> pass(client)).start();
            } catch (IOException e) {
                return;
            }
        }
    }

    void pass(Socket client) {
        try (Socket c = client; Socket inner = new Socket("127.0.0.1", server.getAddress().getPort())) {
            InputStream in = c.getInputStream(), back = inner.getInputStream();
            OutputStream out = inner.getOutputStream();
            out.write(closing(head(in).replaceFirst("^(\\S+ [a-z]+://[^/\\s]+) ", "$1/ ")));
            new Thread(() -> copy(in, out)).start();
            c.getOutputStream().write(closing(head(back)));
            copy(back, c.getOutputStream());
        } catch (IOException ignored) {
        }
    }

    /** A message's head, up to the blank line that ends it, one char a byte. */
    static String head(InputStream in) throws IOException {
        StringBuilder head = new StringBuilder();
        for (int b; !head.toString().endsWith("\r\n\r\n") && (b = in.read()) != -1; )
            head.append((char) b);
        return head.toString();
    }

    /** The head, saying that the connection closes after this message. */
    static byte[] closing(String head) {
        return head.replaceAll("(?im)^connection:.*\r\n", "").replaceFirst("\r\n\r\n$", "\r\nConnection: close\r\n\r\n")
                .getBytes(StandardCharsets.ISO_8859_1);
    }

    static void copy(InputStream in, OutputStream out) {
        try {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; out.flush())
                out.write(buffer, 0, n);
        } catch (IOException ignored) {
        }
    }

    public static void main(String[] args) throws IOException {
        WebServices services = start(Integer.parseInt(args[0]));
        System.out.println("Web services on http://127.0.0.1:" + services.port() + "/");
    }

    synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body = readAll(exchange.getRequestBody());
        int at = path.indexOf("/webservices/");
        String name = path.substring(path.lastIndexOf('/') + 1);
        byte[] answer;
        String type = "application/json";
        if (name.endsWith(".php")) {
            Map<String, Object> json = new LinkedHashMap<>();
            try {
                Object[] result = answer(name, form(exchange, body), "http://" + exchange.getRequestHeaders()
                        .getFirst("Host") + (at < 0 ? "/webservices/" : path.substring(0, at + 13)));
                json.put("CODE", "1");
                json.put("STATUS", result[0]);
                json.put("DATA", result[1]);
            } catch (RuntimeException e) {
                json.put("CODE", "0");
                json.put("STATUS", e instanceof Refusal ? e.getMessage() : "Request failed: " + e);
            }
            answer = toJson(json).getBytes(StandardCharsets.UTF_8);
        } else if (at < 0) { // a page of the outside web, such as CheckInternet's well-known page
            answer = "<html><body>The outside web's stand-in.</body></html>".getBytes(StandardCharsets.UTF_8);
            type = "text/html";
        } else {
            Path file = stored(path.substring(at + 13));
            if (file == null || !Files.isRegularFile(file)) {
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
            }
            answer = Files.readAllBytes(file);
            type = Files.probeContentType(file) == null ? "application/octet-stream" : Files.probeContentType(file);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, answer.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(answer);
        }
    }

    /** A path under webservices/: files/... from this folder's files, uploads/... from the uploads. */
    Path stored(String relative) {
        if (relative.contains(".."))
            return null;
        if (relative.startsWith("files/"))
            return HOME.resolve(relative);
        if (relative.startsWith("uploads/"))
            return uploads.resolve(relative.substring(8));
        return null;
    }

    /** Returns {STATUS, DATA} for a .php, or throws a Refusal. */
    Object[] answer(String php, Map<String, Object> in, String base) throws IOException {
        YearMonth now = YearMonth.now();
        switch (php) {
            case "login.php": {
                Employee e = employee(text(in, "EMPCODE"));
                if (!e.hq.equalsIgnoreCase(text(in, "HQ").trim()))
                    throw new Refusal("Headquarter does not match this Employee ID.");
                if (!e.approved)
                    throw new Refusal("Your registration is awaiting approval.");
                return ok("Login successful.", row("NAME", e.name, "GRADE", e.grade, "REGION", e.region,
                        "HQ", e.hq, "ZONE", e.zone, "IMAGE", e.photo.isEmpty() ? "0" : "1"));
            }
            case "register.php": {
                Employee e = new Employee();
                e.name = required(in, "NAME"); e.code = required(in, "EMPCODE"); e.zone = required(in, "ZONE");
                e.region = required(in, "REGION"); e.hq = required(in, "HQ"); e.grade = required(in, "GRADE");
                e.reportTo = required(in, "REPORT_TO");
                if (!(in.get("PHOTO") instanceof Upload))
                    throw new Refusal("PHOTO cannot be empty.");
                for (Employee other : employees)
                    if (other.code.equalsIgnoreCase(e.code))
                        throw new Refusal("Employee ID " + e.code + " is already registered.");
                e.id = String.valueOf(employees.size() + 1);
                e.photo = save((Upload) in.get("PHOTO"), e.code);
                employees.add(e);
                return ok("Registration successful. Your login opens once your RSM approves it.", "");
            }
            case "getZone.php":
                return ok("", column("ZONE", "Select Zone", null, null));
            case "getRegion.php":
                return ok("", column("REGION", "Select Region", "ZONE", text(in, "ZONE")));
            case "getHq.php":
                return ok("", column("HQ", "Select Headquarter", "REGION", text(in, "REGION")));
            case "getReportee.php": {
                int grade = rank(text(in, "GRADE"));
                List<Object> data = new ArrayList<>();
                data.add(row("NAME", "Select Reportee"));
                for (Employee e : employees)
                    if (e.approved && e.region.equals(text(in, "REGION")) && grade > 0 && rank(e.grade) == grade - 1)
                        data.add(row("NAME", e.name));
                return found(data, 1, "No reportee found for this region and designation.");
            }
            case "getNewJoinee.php": {
                Employee caller = employee(text(in, "EMPCODE"));
                List<Object> data = new ArrayList<>();
                for (Employee e : employees)
                    if (!e.approved && e.region.equals(caller.region))
                        data.add(row("ID", e.id, "EMPCODE", e.code, "NAME", e.name, "GRADE", e.grade, "HQ", e.hq,
                                "REGION", e.region, "REPORT_TO", e.reportTo, "PHOTO", e.photo));
                return found(data, 0, "No pending approvals.");
            }
            case "regNewJoinee.php":
                for (Employee e : employees)
                    if (e.id.equals(text(in, "ID"))) {
                        if (e.approved)
                            throw new Refusal(e.name + " is already approved.");
                        e.approved = true;
                        return ok(e.name + " has been approved.", "");
                    }
                throw new Refusal("No joinee with ID " + text(in, "ID") + ".");
            case "getDoctorlist.php": {
                List<Object> data = new ArrayList<>();
                for (String doctor : doctors.getOrDefault(employee(text(in, "EMPCODE")).hq, new ArrayList<>()))
                    data.add(row("DOCTOR_NAME", doctor));
                return found(data, 0, "No doctors listed for your headquarter.");
            }
            case "add_sale.php": {
                Employee e = employee(text(in, "EMPCODE"));
                int quantity = quantity(in);
                int balance = pens(allotments, e, now, false, false) - pens(sales, e, now, false, false);
                if (quantity > balance)
                    throw new Refusal("Quantity is above your balance of " + balance + " pens.");
                sales.add(entry(e.code, now, quantity, required(in, "DOCTOR"), text(in, "CITY")));
                return ok(quantity + " pens recorded for " + text(in, "DOCTOR") + ".", "");
            }
            case "getRsmReport.php":
            case "getAbmReport.php":
            case "getMrReport.php": {
                Employee head = employee(text(in, "EMPCODE"));
                YearMonth month = month(in);
                List<Object> data = new ArrayList<>();
                for (Employee e : employees)
                    if (e.approved && e.reportTo.equals(head.name))
                        data.add(figures(e, month, row("EMPCODE", e.code, "NAME", e.name)));
                return found(data, 0, "Nobody reports to " + head.name + ".");
            }
            case "getMeReport.php": {
                Employee e = employee(text(in, "EMPCODE"));
                TreeSet<YearMonth> months = new TreeSet<>();
                for (Entry entry : allotments)
                    if (entry.code.equals(e.code))
                        months.add(entry.month);
                for (Entry entry : sales)
                    if (entry.code.equals(e.code))
                        months.add(entry.month);
                List<Object> data = new ArrayList<>();
                for (YearMonth month : months.descendingSet())
                    data.add(figures(e, month, new LinkedHashMap<>()));
                return found(data, 0, "No pens allotted or given yet.");
            }
            case "getDoctor.php": {
                Employee e = employee(text(in, "EMPCODE"));
                YearMonth month = month(in);
                List<Object> data = new ArrayList<>();
                for (Entry sale : sales)
                    if (sale.code.equals(e.code) && sale.month.equals(month))
                        data.add(row("NAME", e.name, "EMPCODE", e.code, "DOCTOR", sale.doctor, "CITY", sale.city,
                                "QUANTITY", String.valueOf(sale.quantity), "DISPLAY_MONTH", MONTH.format(month)));
                return found(data, 0, "No pens given by " + e.name + " in " + MONTH.format(month) + ".");
            }
            case "getFame.php": {
                List<Employee> best = new ArrayList<>();
                for (Employee e : employees)
                    if (e.approved && e.region.equals(text(in, "REGION")) && pens(sales, e, now, true, false) > 0)
                        best.add(e);
                best.sort((a, b) -> pens(sales, b, now, true, false) - pens(sales, a, now, true, false));
                List<Object> data = new ArrayList<>();
                for (Employee e : best.subList(0, Math.min(5, best.size())))
                    data.add(row("NAME", e.name, "FILE_LOC", e.photo.isEmpty() ? "" : base + e.photo,
                            "DISTRIBUTED", String.valueOf(pens(sales, e, now, true, false)),
                            "TOTAL", String.valueOf(pens(allotments, e, now, true, false)),
                            "MONTH_YEAR", MONTH.format(now), "REGION", e.region, "HQ", e.hq));
                return found(data, 0, "Nobody has given pens this month yet.");
            }
            case "getModule.php":
                employee(text(in, "EMPCODE"));
                return found(new ArrayList<>(modules), 0, "No training modules yet.");
            case "getImage.php": {
                Employee e = employee(text(in, "EMPCODE"));
                if (e.photo.isEmpty())
                    throw new Refusal("No photo on file. Please choose one.");
                return ok("", base + e.photo);
            }
            case "update.php": {
                Employee e = employee(text(in, "EMPCODE"));
                if (!(in.get("PHOTO") instanceof Upload))
                    throw new Refusal("PHOTO cannot be empty.");
                if (((Upload) in.get("PHOTO")).bytes.length > 1024 * 1024)
                    throw new Refusal("The photo is over 1 MB.");
                e.photo = save((Upload) in.get("PHOTO"), e.code);
                return ok("Photo updated.", "");
            }
            case "getAllotment.php": {
                Employee head = employee(text(in, "EMPCODE"));
                List<Object> data = new ArrayList<>();
                for (Employee e : employees)
                    if (e.approved && below(e, head))
                        data.add(row("EMPCODE", e.code, "NAME", e.name, "GRADE", e.grade, "HQ", e.hq, "REGION", e.region,
                                "REPORT_TO", e.reportTo, "ALLOTED", String.valueOf(pens(allotments, e, now, true, false))));
                return found(data, 0, "Nobody reports to " + head.name + ".");
            }
            case "setAllotment.php": {
                Employee e = employee(text(in, "EMPCODE"));
                if (!below(e, employee(text(in, "RSMCODE"))))
                    throw new Refusal(e.name + " is not in your team.");
                int quantity = quantity(in);
                allotments.add(entry(e.code, now, quantity, null, null));
                return ok(quantity + " pens allotted to " + e.name + ".", "");
            }
            default:
                throw new Refusal("Unknown web service " + php + ".");
        }
    }

    static Object[] ok(String status, Object data) {
        return new Object[]{status, data};
    }

    /** Answers the list, or refuses when it holds no more than its prompt rows. */
    static Object[] found(List<Object> data, int prompts, String none) {
        if (data.size() <= prompts)
            throw new Refusal(none);
        return ok(data.size() - prompts + " found.", data);
    }

    /** A prompt row, then the distinct values of key among approved employees, filtered by where = value. */
    List<Object> column(String key, String prompt, String where, String value) {
        LinkedHashSet<String> values = new LinkedHashSet<>();
        for (Employee e : employees) {
            Map<String, Object> fields = row("ZONE", e.zone, "REGION", e.region, "HQ", e.hq);
            if (e.approved && (where == null || fields.get(where).equals(value)))
                values.add((String) fields.get(key));
        }
        List<Object> data = new ArrayList<>();
        data.add(row(key, prompt));
        for (String v : values)
            data.add(row(key, v));
        return data;
    }

    /** TOTAL, DISTRIBUTED, REMAINING, BALANCE and MONTH_YEAR of e and everyone below e in month. */
    Map<String, Object> figures(Employee e, YearMonth month, Map<String, Object> row) {
        int total = pens(allotments, e, month, true, true), given = pens(sales, e, month, true, true);
        row.put("TOTAL", String.valueOf(total));
        row.put("DISTRIBUTED", String.valueOf(given));
        row.put("REMAINING", String.valueOf(total - given));
        row.put("BALANCE", String.valueOf(pens(allotments, e, month, false, true) - pens(sales, e, month, false, true)));
        row.put("MONTH_YEAR", MONTH.format(month));
        return row;
    }

    /** Pens in the entries of e (and of all below e, when team) in month, or up to its end. */
    int pens(List<Entry> entries, Employee e, YearMonth month, boolean inMonthOnly, boolean team) {
        int sum = 0;
        for (Entry entry : entries) {
            Employee of = find(entry.code);
            boolean mine = entry.code.equals(e.code) || (team && of != null && below(of, e));
            if (mine && (inMonthOnly ? entry.month.equals(month) : !entry.month.isAfter(month)))
                sum += entry.quantity;
        }
        return sum;
    }

    /** Whether e reports to head, directly or through others. */
    boolean below(Employee e, Employee head) {
        for (int hops = 0; e != null && hops < employees.size(); hops++) {
            if (e.reportTo.equals(head.name))
                return true;
            Employee boss = null;
            for (Employee other : employees)
                if (other.name.equals(e.reportTo))
                    boss = other;
            e = boss;
        }
        return false;
    }

    Employee find(String code) {
        for (Employee e : employees)
            if (e.code.equalsIgnoreCase(code.trim()))
                return e;
        return null;
    }

    Employee employee(String code) {
        Employee e = find(code);
        if (e == null)
            throw new Refusal("Invalid Employee ID.");
        return e;
    }

    static int rank(String grade) {
        return GRADES.indexOf(grade.equals("MR") || grade.equals("MT") ? "ME" : grade);
    }

    static YearMonth month(Map<String, Object> in) {
        String shown = text(in, "DISPLAY_MONTH"), action = text(in, "DISPLAY_ACTION");
        YearMonth month = shown.isEmpty() ? YearMonth.now() : YearMonth.parse(shown, MONTH);
        return action.equals("PREVIOUS") ? month.minusMonths(1) : action.equals("NEXT") ? month.plusMonths(1) : month;
    }

    static int quantity(Map<String, Object> in) {
        String q = text(in, "QUANTITY").trim();
        if (!q.matches("[0-9]{1,9}") || Integer.parseInt(q) <= 0)
            throw new Refusal("Quantity should be a whole number above zero.");
        return Integer.parseInt(q);
    }

    static String text(Map<String, Object> in, String key) {
        Object value = in.get(key);
        return value instanceof String ? (String) value : "";
    }

    static String required(Map<String, Object> in, String key) {
        if (text(in, key).trim().isEmpty())
            throw new Refusal(key + " cannot be empty.");
        return text(in, key).trim();
    }

    String save(Upload upload, String code) throws IOException {
        String name = code + "-" + System.nanoTime() + upload.extension();
        Files.write(uploads.resolve(name), upload.bytes);
        return "uploads/" + name;
    }

    static Entry entry(String code, YearMonth month, int quantity, String doctor, String city) {
        Entry entry = new Entry();
        entry.code = code; entry.month = month; entry.quantity = quantity; entry.doctor = doctor; entry.city = city;
        return entry;
    }

    static Map<String, Object> row(Object... pairs) {
        Map<String, Object> row = new LinkedHashMap<>();
        for (int i = 0; i < pairs.length; i += 2)
            row.put((String) pairs[i], pairs[i + 1]);
        return row;
    }

    static class Upload {
        String fileName;
        byte[] bytes;

        String extension() {
            int dot = fileName.lastIndexOf('.');
            return dot < 0 ? ".png" : fileName.substring(dot).replaceAll("[^.A-Za-z0-9]", "");
        }
    }

    /** The posted fields: a form, or multipart/form-data whose file parts become Uploads. */
    static Map<String, Object> form(HttpExchange exchange, byte[] body) throws IOException {
        Map<String, Object> fields = new HashMap<>();
        String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        if (!type.startsWith("multipart/form-data")) {
            String query = exchange.getRequestURI().getRawQuery();
            for (String pair : (new String(body, StandardCharsets.UTF_8) + "&" + (query == null ? "" : query)).split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0)
                    fields.putIfAbsent(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                            URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
            return fields;
        }
        String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "");
        // ISO-8859-1 keeps one char a byte, so file bytes come back unchanged
        String all = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : all.split(java.util.regex.Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0)
                continue;
            String headers = part.substring(0, split), content = part.substring(split + 4);
            if (content.endsWith("\r\n"))
                content = content.substring(0, content.length() - 2);
            String name = attribute(headers, "name");
            String fileName = attribute(headers, "filename");
            if (name == null)
                continue;
            if (fileName != null) {
                Upload upload = new Upload();
                upload.fileName = fileName;
                upload.bytes = content.getBytes(StandardCharsets.ISO_8859_1);
                if (upload.bytes.length > 0)
                    fields.put(name, upload);
            } else {
                fields.put(name, new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
        return fields;
    }

    static String attribute(String headers, String key) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(headers);
        return m.find() ? m.group(1) : null;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) != -1; )
            bytes.write(buffer, 0, n);
        return bytes.toByteArray();
    }

    static String toJson(Object value) {
        if (value instanceof Map) {
            StringBuilder out = new StringBuilder("{");
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet())
                out.append(out.length() > 1 ? "," : "").append(toJson(e.getKey())).append(':').append(toJson(e.getValue()));
            return out.append('}').toString();
        }
        if (value instanceof List) {
            StringBuilder out = new StringBuilder("[");
            for (Object item : (List<?>) value)
                out.append(out.length() > 1 ? "," : "").append(toJson(item));
            return out.append(']').toString();
        }
        StringBuilder out = new StringBuilder("\"");
        for (char c : String.valueOf(value).toCharArray())
            out.append(c == '"' || c == '\\' ? "\\" + c : c < 0x20 ? String.format("\\u%04x", (int) c) : String.valueOf(c));
        return out.append('"').toString();
    }
}
