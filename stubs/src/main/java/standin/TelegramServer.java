// Stand-in for the Telegram Bot API server: stdin lines "<username> <text>" become messages to the bot.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.StringReader;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.Scanner;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

public class TelegramServer {
    private final List<String> updates = new ArrayList<>();
    private final BlockingQueue<String> sent = new LinkedBlockingQueue<>();
    private final HttpServer http;

    public static void main(String[] args) throws IOException {
        var server = new TelegramServer(Integer.parseInt(args[0]));
        var in = new Scanner(System.in);
        while (in.hasNext()) {
            server.queue(in.next(), in.nextLine().trim());
        }
    }

    public TelegramServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    public synchronized void queue(String user, String text) {
        updates.add("{\"update_id\":" + (updates.size() + 1) + ",\"message\":{\"chat\":{\"id\":" + (user.hashCode() & Integer.MAX_VALUE) + "},\"from\":{\"username\":\""
                + user + "\"},\"text\":\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"}}");
    }

    public String take() throws InterruptedException {
        return sent.poll(5, TimeUnit.SECONDS);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().toLowerCase();
        String body = new String(exchange.getRequestBody().readAllBytes(), "UTF-8");
        String result = "true";
        if (path.endsWith("/getupdates")) {
            var offset = Pattern.compile("\"offset\":(\\d+)").matcher(body);
            offset.find();
            // Answers at once and never drops updates, returning every update from offset upward;
            // Telegram holds a long poll open until updates arrive.
            result = "[" + String.join(",", updates.subList(Integer.parseInt(offset.group(1)) - 1, updates.size())) + "]";
        } else if (path.endsWith("/sendmessage")) {
            String chat = field(body, "chat_id"), text = field(body, "text");
            System.out.println("to " + chat + ":\n" + text);
            sent.add(text);
            // Every sent message gets id 1 here, while Telegram gives each message its own id.
            result = "{\"message_id\":1,\"date\":" + System.currentTimeMillis() / 1000 + ",\"chat\":{\"id\":" + chat + "}}";
        }
        byte[] response = ("{\"ok\":true,\"result\":" + result + "}").getBytes("UTF-8");
        exchange.sendResponseHeaders(200, response.length);
        exchange.getResponseBody().write(response);
        exchange.close();
    }

    // JSON's string escapes read the same in a properties file.
    private static String field(String json, String name) throws IOException {
        var m = Pattern.compile("\"" + name + "\":\"((?:[^\"\\\\]++|\\\\.)*+)").matcher(json);
        m.find();
        Properties value = new Properties();
        value.load(new StringReader("v=." + m.group(1)));
        return value.getProperty("v").substring(1);
    }
}
