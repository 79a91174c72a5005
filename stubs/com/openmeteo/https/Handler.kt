/*
 * Stand-in for the Open-Meteo forecast service (https://api.open-meteo.com, an outside server these machines
 * can't reach). The JVM that runs Robolectric sets java.protocol.handler.pkgs=com.openmeteo (pom.xml), so every
 * https URL opens through this handler: /v1/forecast on api.open-meteo.com answers with the "current"
 * temperature_2m and relative_humidity_2m that ../weather.txt gives for the requested latitude and longitude,
 * a place the file lacks gets status 400, and any other https host is unreachable. On a device the property is
 * not set and the app asks the real service.
 */
package com.openmeteo.https

import java.io.FileNotFoundException
import java.io.IOException
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLConnection
import java.net.URLStreamHandler
import java.net.UnknownHostException

class Handler : URLStreamHandler() {
    override fun openConnection(url: URL): URLConnection = Forecast(url)
}

private class Forecast(url: URL) : HttpURLConnection(url) {
    private var status = 0
    private var body = ""

    override fun connect() {
        if (connected) return
        if (url.host != "api.open-meteo.com") throw UnknownHostException(url.host)
        val query = url.query.orEmpty().split('&').associate { it.substringBefore('=') to it.substringAfter('=', "") }
        val place = listOf(query["latitude"], query["longitude"]).map { it?.toDoubleOrNull() }
        val forecast = url.path == "/v1/forecast"
        val reading = if (!forecast) null else Handler::class.java.getResourceAsStream("/com/openmeteo/weather.txt")!!.bufferedReader().useLines { lines ->
            lines.map { it.trim().split(Regex("\\s+")) }.firstOrNull { line ->
                !line[0].startsWith("#") && line.size == 4 && line.take(2).map { it.toDoubleOrNull() } == place
            }
        }
        status = when {
            !forecast -> HTTP_NOT_FOUND
            reading == null -> HTTP_BAD_REQUEST
            else -> HTTP_OK
        }
        body = if (reading == null) {
            """{"error":true,"reason":"No weather for latitude ${query["latitude"]}, longitude ${query["longitude"]}"}"""
        } else {
            """{"latitude":${reading[0]},"longitude":${reading[1]},""" +
                """"current_units":{"temperature_2m":"°C","relative_humidity_2m":"%"},""" +
                """"current":{"temperature_2m":${reading[2]},"relative_humidity_2m":${reading[3]}}}"""
        }
        connected = true
    }

    override fun getResponseCode(): Int {
        connect()
        return status
    }

    override fun getInputStream(): InputStream {
        connect()
        if (status == HTTP_NOT_FOUND) throw FileNotFoundException(url.toString())
        if (status != HTTP_OK) throw IOException("Server returned HTTP response code: $status for URL: $url")
        return body.byteInputStream()
    }

    override fun getErrorStream(): InputStream? = if (connected && status != HTTP_OK) body.byteInputStream() else null

    override fun disconnect() {}

    override fun usingProxy() = false
}
