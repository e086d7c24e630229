/*
 * Accepts TCP connections on one port and hands each to a ClientHandler thread. That thread reads
 * text commands, sends each FileCommand result back on the command channel and, for successful
 * stream commands, writes binary data on the data channel. The state field, guarded by lock, moves
 * from none to start-requested to running in listen, and back to none in stop. With auto-close on,
 * accept times out every 10 seconds, so a ConnectionMonitor can decide from the client count and
 * activity times whether to stop listening on its own.
 */
package com.prirevan.gooddriver.socket.server;

import android.content.Context;
import android.os.SystemClock;

import com.prirevan.gooddriver.socket.command.AltStreamCommand;
import com.prirevan.gooddriver.socket.command.FileCommand;
import com.prirevan.gooddriver.socket.command.StreamCommand;
import com.prirevan.gooddriver.socket.io.SocketTransport;
import com.prirevan.gooddriver.socket.io.StreamSocketTransport;
import com.prirevan.gooddriver.socket.log.SocketLogger;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;

/** socket server. 用于监听指定端口，当接收到一个Client的连接请求后，提交到ClientHandler. 达到一个Socket一个命令通道一个数据通道 支持长时间循环进行命令调用. */
public class SocketServer {

	// 可以对外实现的一些回调方法
	@SuppressWarnings({ "EmptyMethod", "UnusedParameters" })
	protected void onSocketAccepted(Socket socket) {}

	@SuppressWarnings({ "EmptyMethod", "UnusedParameters" })
	protected void onSessionOpened(SocketTransport connection) {}

	@SuppressWarnings({ "EmptyMethod" })
	protected void beforeAccept() {}

	@SuppressWarnings({ "EmptyMethod", "UnusedParameters" })
	protected void onSessionClosed(SocketTransport connection) {}

	// 对外开放的一些方法
	private final Context context;

	/**
	 * Stores the application context rather than the caller's; it is later passed to each
	 * command's prepare.
	 */
	public SocketServer(Context context, int port) {
		this.context = context.getApplicationContext();
		this.port = port;
	}

	private final int port;
	/**
	 * Guards state changes and the serverSocket field, and is the monitor that listen waits on
	 * while the client limit is reached.
	 */
	final Object lock = new Object();
	private int state = 0; // 0默认, 1准备接受连接, 2接受连接, 3停止中
	private ServerSocket serverSocket;
	private boolean autoCloseWhenIdle = false;

	// set listening options
	/** 设置服务器是否可以在一段时间空闲后自动关闭. 这将允许自动释放系统资源 This must be called before server is started */
	public void setAutoCloseWhenIdle(boolean autoCloseWhenIdle) {
		// listen copies this flag into its ConnectionMonitor once at startup, so a value set while
		// listening would not apply.
		if (isListening()) {
			throw new IllegalStateException("can not call this method while listening");
		}
		this.autoCloseWhenIdle = autoCloseWhenIdle;
	}

	public boolean isAutoCloseWhenIdle() {
		return autoCloseWhenIdle;
	}

	public boolean isListening() {
		return state != 0;
	}

	/**
	 * Sleeps in 10 ms steps while the state stays running and returns as soon as it changes. With
	 * maxWaits 1, as listen passes, this is a single 10 ms pause.
	 */
	private void waitForStop(int maxWaits) {
		try {
			// 服务器运行中时每次等待10ms, 最多等待maxWaits次
			do {
				if (state != SERVER_STATE_RUNNING) {
					return;
				}
				Thread.sleep(10);
			} while (--maxWaits > 0);
		} catch (InterruptedException e) {
			//noinspection CallToPrintStackTrace
			e.printStackTrace();
		}
	}

	public void listen() {
		// synchronize startup sequence
		synchronized (lock) {
			// A call made while the state is not none returns at once, so at most one thread runs
			// the accept loop.
			if (state != SERVER_STATE_NONE) {
				return;
			}
			state = SERVER_STATE_START_REQUESTED;
		}
		//用于监听服务器状态
		ConnectionMonitor connectionMonitor = new ConnectionMonitor(autoCloseWhenIdle);

		ServerSocket serverSocket = null;
		try {
			serverSocket = new ServerSocket(port);

			// Without auto-close there is no timeout, so accept blocks until stop closes the
			// socket.
			if (connectionMonitor.isAutoClose()) {
				//设置最大的空闲等待超时时间, 以便可以检测超时后自动关闭服务
				serverSocket.setSoTimeout(AUTO_STOP_CHECK_DURATION);
			}

			// use lock so that stop() has a consistent object to lock
			synchronized (lock) {
				if (state == SERVER_STATE_START_REQUESTED) {
					state = SERVER_STATE_RUNNING;
					this.serverSocket = serverSocket;
				} else {
					// stop was requested by user while starting,
					throw new IOException("connect state error");
				}
			}

			while (state == SERVER_STATE_RUNNING) {
				// Waits in 1-second slices, woken early by ClientHandler's notify, instead of
				// accepting beyond 100 concurrent clients.
				if (connectionMonitor.hasTooManyClients()) {
					//达到最大活动连接限制, 则等待在lock上, 直到它被通知(表示有客户端断开了)
					synchronized (lock) {
						try {
							lock.wait(1000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
					continue;
				}

				Socket socket;
				try {
					beforeAccept();
					socket = serverSocket.accept();
					onSocketAccepted(socket);
				} catch (IOException e) {
					//接受连接出错, 例如空闲后自动关闭服务器时达到了超时时间
					e.printStackTrace();
					onSocketAccepted(null);

					//如果要自动关闭服务器且已达到了超时时间,则停止监听
					if (state == SERVER_STATE_RUNNING) {
						// Auto-close case: closes the socket here and marks stop-requested, then
						// the stop() in finally completes the move to none.
						if (!connectionMonitor.shouldKeepAlive()) {
							synchronized (lock) {
								if (state == SERVER_STATE_RUNNING) {
									if (this.serverSocket != null) {
										try {
											this.serverSocket.close();
										} catch (IOException err) {
											//noinspection CallToPrintStackTrace
											err.printStackTrace();
										}
										this.serverSocket = null;
									}
									state = SERVER_STATE_STOP_REQUESTED;
								}
							}
							break;
						} else {
							// Keep-alive case: pause 10 ms and go back to accept. Without
							// auto-close, every accept error takes this path.
							waitForStop(1);
						}
						continue;
					}

					// The state left running, meaning stop was called, so the loop ends.
					break;
				}
				connectionMonitor.markAccepted();
				// 将连接放到处理线程
				StreamSocketTransport streamSocketTransport;
				try {
					streamSocketTransport = new StreamSocketTransport(socket);
				} catch (IOException e) {
					continue;
				}
				new Thread(new ClientHandler(SocketServer.this, connectionMonitor, streamSocketTransport)).start();
			}

		} catch (IOException e) {
			//noinspection CallToPrintStackTrace
			e.printStackTrace();
			// Resets a start that failed before reaching running; a running or stop-requested
			// state is reset by the stop() in finally.
			synchronized (lock) {
				if (state == SERVER_STATE_START_REQUESTED) {
					state = SERVER_STATE_NONE;
				}
			}
			try {
				if (serverSocket != null) {
					serverSocket.close();
				}
			} catch (IOException err) {
				//noinspection CallToPrintStackTrace
				err.printStackTrace();
			}
		} finally {
			stop();
		}
	}

	/**
	 * Closing the socket makes a blocked accept throw, which listen treats as a stop because the
	 * state is no longer running. A call in state none or start-requested changes nothing.
	 */
	public void stop() {
		synchronized (lock) {
			// 确保仅当服务器当前未关闭时响应
			if (state == SERVER_STATE_RUNNING || state == SERVER_STATE_STOP_REQUESTED) {
				if (serverSocket != null) {
					try {
						serverSocket.close();
					} catch (IOException e) {
						//noinspection CallToPrintStackTrace
						e.printStackTrace();
					}
					serverSocket = null;
				}
				state = SERVER_STATE_NONE;
			}
		}
	}

	/**
	 * Reads one command line at a time until the peer closes, an exception is thrown, or the
	 * server leaves running. The connection is closed on every exit.
	 */
	final void serveClient(SocketTransport connection, ConnectionMonitor monitor) {
		try {
			while (state == SERVER_STATE_RUNNING) {
				//读取1行命令, null表示连接已断开
				String cmdText = connection.getCommandChannel().readResponse();
				if (cmdText == null) {
					break;
				}
				//标记有数据交互
				monitor.markRequest();
				//开始实际执行命令
				String commandResult;
				// An unparsed command, or one with a null result, is answered with "?" so each
				// command line gets exactly one reply line.
				FileCommand cmd = FileCommand.parse(cmdText.trim());
				if (cmd != null) {
					cmd.prepare(context);
					commandResult = cmd.getResult();
				} else {
					commandResult = null;
				}
				if (commandResult == null) {
					commandResult = "?";
				}
				//输出命令执行返回信息
				connection.getCommandChannel().sendText(commandResult);
				// The text reply always goes out before any binary data, and a failed stream
				// command writes nothing to the data channel.
				if (cmd instanceof StreamCommand) {
					if (((StreamCommand) cmd).isSuccess()) {//当流类型命令处理成功后,需要向另一个管道输入二进制流
						((StreamCommand) cmd).write(connection.getDataChannel());
					}
				} else if (cmd instanceof AltStreamCommand) {
					if (((AltStreamCommand) cmd).isSuccess()) {//当流类型命令处理成功后,需要向另一个管道输入二进制流
						((AltStreamCommand) cmd).write(connection.getDataChannel());
					}
				}
				//标记完成数据交互
				monitor.markRequest();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			//关闭客户端连接
			connection.close();
		}
	}

	static class ConnectionMonitor {
		final private long startTime = SystemClock.elapsedRealtime();
		private long lastAcceptTime = 0;
		private long lastRequestTime = 0;
		private int clientCount;

		private boolean autoCloseWhenIdle;

		ConnectionMonitor(boolean closeWhenIdle) {
			this.autoCloseWhenIdle = closeWhenIdle;
		}

		private boolean isAutoClose() {
			return autoCloseWhenIdle;
		}

		boolean hasTooManyClients() {
			synchronized (this) {
				return clientCount >= MAX_CONCURRENT_CONNECTIONS;
			}
		}

		/**
		 * Times are elapsedRealtime milliseconds, falling back to startTime before any activity.
		 * Example: with no clients and no accept yet, a server started at 1,000,000 hits a timeout
		 * at 1,130,000. That gives 130,000 > 120,000, so the result is false and the server
		 * closes. With clients, the limit is 1,800,000 since the last request.
		 */
		boolean shouldKeepAlive() {
			if (!isAutoClose()) {
				return true;
			}
			long currentTime = SystemClock.elapsedRealtime();
			if (clientCount > 0) {
				final long lastReqTime = lastRequestTime;
				//当前有活动连接 -> 最多保留30分钟没有数据交互
				return currentTime - (lastReqTime == 0 ? startTime : lastReqTime) <= AUTO_STOP_MAX_INACTIVITY_DURATION;
			} else {
				final long lastAcceptTime = this.lastAcceptTime;
				//当前没有活动连接 -> 最多保留2分钟没有新的连接进来
				return currentTime - (lastAcceptTime == 0 ? startTime : lastAcceptTime) <= AUTO_STOP_MAX_IDLE_DURATION;
			}
		}

		void clientStarted() {
			synchronized (this) {
				clientCount++;
			}
			log("onClientStart " + clientCount);
		}

		void clientStopped() {
			synchronized (this) {
				clientCount--;
			}
			log("onClientStop " + clientCount);
		}

		/**
		 * Also refreshes lastAcceptTime, so after the last client leaves, the 2-minute idle limit
		 * counts from its final request. Called after each reply as well, so a long stream write
		 * does not count as inactivity.
		 */
		void markRequest() {
			if (!isAutoClose()) {
				return;
			}
			synchronized (this) {
				lastAcceptTime = lastRequestTime = SystemClock.elapsedRealtime();
			}
		}

		void markAccepted() {
			if (!isAutoClose()) {
				return;
			}
			synchronized (this) {
				lastAcceptTime = SystemClock.elapsedRealtime();
			}
		}
	}

	private static final int SERVER_STATE_NONE = 0;
	private static final int SERVER_STATE_START_REQUESTED = 1;
	private static final int SERVER_STATE_RUNNING = 2;
	private static final int SERVER_STATE_STOP_REQUESTED = 3;

	private static final int MAX_CONCURRENT_CONNECTIONS = 100;

	private static final int AUTO_STOP_MAX_INACTIVITY_DURATION = 30 * 60 * 1000;//有活动连接时允许的最大无数据交互时间30分钟
	private static final int AUTO_STOP_MAX_IDLE_DURATION = 2 * 60 * 1000;//允许自动关闭的最大无活动时间(在accept阶段, 表示已经没有客户端重连了)
	/**
	 * Also used as the accept timeout, so an idle limit is noticed up to about 10 seconds late.
	 */
	private static final int AUTO_STOP_CHECK_DURATION = 10 * 1000;//执行自动关闭判断的间隔

	private static void log(String log) {
		SocketLogger.log("Server " + log);
	}
}
