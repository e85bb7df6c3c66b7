package com.calnelor.go.common

/**
 * Where the app's servers are. The system property "calnelor.server" ("host:port", e.g.
 * "127.0.0.1:8088") points every address the code names at that machine instead: REST calls and
 * web pages go to http://host:port, the chat socket to host (its ports come from the server's
 * intro answer). Left unset, each address stays the one the code names.
 */
object ServerAddress {
    private val server: String?
        get() = System.getProperty("calnelor.server")?.takeIf { it.isNotBlank() }

    fun url(url: String): String =
        server?.let { url.replaceFirst(Regex("^https?://[^/]+"), "http://$it") } ?: url

    fun chatHost(host: String): String = server?.substringBefore(':') ?: host
}
