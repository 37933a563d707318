/*
 * Every path and method gets a 200 reply whose body is just the version digits, with no newline.
 * The port must be free, or create throws.
 */
package com.calnomex.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;

/**
 * Stand-in for the game's update server, which is not part of this repository: serves the newest
 * version code it is given, as plain text, over HTTP on localhost.
 */
public class UpdateServer
{
	public static HttpServer start(int port, final int newestVersion) throws IOException
	{
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		server.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				byte[] body = String.valueOf(newestVersion).getBytes("UTF-8");
				exchange.sendResponseHeaders(200, body.length);
				OutputStream out = exchange.getResponseBody();
				out.write(body);
				out.close();
			}
		});
		server.start();
		System.out.println("update server: newest version " + newestVersion + " on port " + port);
		return server;
	}
}
