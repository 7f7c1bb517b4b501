package com.ti.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

/**
 * Serves one connection to the open-file socket: the line it reads is the path
 * of a file to open, handed to the OpenFileSocketListener, which notifies its
 * listeners.
 */
public class ClientThread extends Thread {

	private Socket socket;
	private OpenFileSocketListener listener;

	private static final Logger LOG = Logger.getInstance(ClientThread.class);

	public ClientThread(Socket socket, OpenFileSocketListener listener) {
		super("ClientThread");
		this.socket = socket;
		this.listener = listener;
	}

	public void run() {
		try (Socket s = socket; BufferedReader in = new BufferedReader(
				new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8))) {
			String path = in.readLine();
			if (path != null && path.trim().length() > 0) {
				listener.fireNotification(path.trim());
			}
		} catch (IOException e) {
			LOG.error("Could not read the path to open.", e);
		}
	}
}
