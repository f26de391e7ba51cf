// Stand-in for the task server, which can't be had here. Tasks live in memory: ids 1..n, pending,
// titles from the arguments.
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class TaskServer {

    // Each task as {id, title, status}
    public final List<String[]> tasks = new ArrayList<>();
    public final HttpServer server;

    public TaskServer(int port, String... titles) throws IOException {
        for (String title : titles) tasks.add(new String[] {"" + (tasks.size() + 1), title, "pending"});
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/task/get_tasks.php", this::getTasks);
        server.createContext("/task/update_task.php", this::updateTask);
        server.start();
    }

    private synchronized void getTasks(HttpExchange exchange) throws IOException {
        List<String> json = new ArrayList<>();
        for (String[] task : tasks) {
            json.add(String.format("{\"id\":\"%s\",\"title\":\"%s\",\"status\":\"%s\"}",
                    task[0], task[1].replace("\\", "\\\\").replace("\"", "\\\""), task[2]));
        }
        reply(exchange, 200, "[" + String.join(",", json) + "]");
    }

    private synchronized void updateTask(HttpExchange exchange) throws IOException {
        String id = null, status = null;
        for (String field : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
            String value = URLDecoder.decode(field.substring(field.indexOf('=') + 1), StandardCharsets.UTF_8);
            if (field.startsWith("id=")) id = value;
            if (field.startsWith("status=")) status = value;
        }
        for (String[] task : tasks) {
            if (task[0].equals(id) && status != null) {
                task[2] = status;
                reply(exchange, 200, "success");
                return;
            }
        }
        reply(exchange, 404, "unknown task");
    }

    private static void reply(HttpExchange exchange, int code, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(code, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }
}
