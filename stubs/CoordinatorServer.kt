// Stand-in for the coordinator server, which can't be had here: answers login_check from stubs/users.csv.
import com.google.gson.Gson
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.net.URLDecoder

object CoordinatorServer {
    fun start(port: Int): HttpServer {
        val users = File("stubs/users.csv").readLines().drop(1).map { it.split(",") }
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)
        server.createContext("/state_coord_app/index.php/login_check") { exchange ->
            val query = exchange.requestURI.rawQuery.orEmpty().split("&")
                .associate { it.substringBefore("=") to URLDecoder.decode(it.substringAfter("=", ""), "UTF-8") }
            val user = users.find { it[2] == query["username"] && it[3] == query["password"] }
            val reply = if (user == null) mapOf("response" to "300")
                else mapOf("response" to "200", "data" to mapOf("co_ordinator_id" to user[0].toInt(), "name" to user[1]))
            val body = Gson().toJson(reply).toByteArray()
            exchange.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
            exchange.sendResponseHeaders(200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        server.start()
        return server
    }
}
