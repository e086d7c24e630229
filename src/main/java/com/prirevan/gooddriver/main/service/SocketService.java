/*
 * Keeps a TCP connection to a server, logs in with the current vehicle and forwards strings handed
 * to the service through intents. onStartCommand queues each "data" extra in sendList. A
 * SocketThread started in onCreate connects, sends the login message and checks the reply, then
 * alternates between sending queued strings and a check message every 30 seconds. An IOException
 * drops the connection and retries after five seconds, while a failed login or any other exception
 * ends the thread. onDestroy clears isAlive and closes the socket, which also makes a blocked read
 * throw.
 */
package com.prirevan.gooddriver.main.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.SystemClock;

import com.prirevan.gooddriver.MainApp;
import com.prirevan.gooddriver.common.ProtocolMessages;
import com.prirevan.gooddriver.exception.LoginException;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.util.StringUtils;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Vector;

public class SocketService extends Service
{
	/**
	 * Volatile because onDestroy clears it on the main thread while SocketThread reads it.
	 */
	public volatile boolean isAlive = false;

	public Socket client = null;

	/**
	 * A Vector, so queuing from onStartCommand and removal by SocketThread are each synchronized
	 * per call.
	 */
	private Vector<String> sendList = null;

	@Override
	public IBinder onBind(Intent arg0)
	{
		return null;
	}

	@Override
	public void onCreate()
	{
		isAlive = true;
		super.onCreate();
		sendList = new Vector<String>();
		new SocketThread().start();
	}

	@Override
	public void onDestroy()
	{
		isAlive = false;
		close();
		super.onDestroy();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		if (intent != null)
		{
			String data = intent.getStringExtra("data");
			if (data != null)
			{
				sendList.add(data);
			}
		}

		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public boolean onUnbind(Intent intent)
	{
		return false;
	}

	public void close()
	{
		// Each shutdown step has its own try, so a failure in one still lets the socket close;
		// client becomes null only after close succeeds.
		if (client != null)
		{
			try
			{
				client.shutdownOutput();
			} catch (Exception e)
			{
				e.printStackTrace();
			}
			try
			{
				client.shutdownInput();
			} catch (Exception e)
			{
				e.printStackTrace();
			}
			try
			{
				client.close();
				client = null;
			} catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}

	public String read() throws IOException, Exception
	{
		String ret = null;

		// A frame runs from '*' to '#' and is returned with both marks. Anything else is read up
		// to '#' and thrown away, and null is returned. End of stream (-1) ends the read with an
		// IOException, so the connection is rebuilt.
		int head = client.getInputStream().read();

		if ((char) head == '*')
		{
			ArrayList<Byte> bs = new ArrayList<Byte>();
			bs.add((byte) head);
			while (true)
			{
				int ch = client.getInputStream().read();
				byte c1 = (byte) ch;
				if ((char) c1 == '#')
				{
					bs.add(c1);
					break;
				} else if (ch < 0)
				{
					throw new IOException("the socket is closed by web service");
				}
				bs.add(c1);
			}
			ret = StringUtils.join(bs);
		} else
		{
			while (true)
			{
				int ch = client.getInputStream().read();
				byte c1 = (byte) ch;
				if ((char) c1 == '#')
				{
					break;
				} else if (ch < 0)
				{
					throw new IOException("the socket is closed by web service");
				}
			}
		}

		return ret;
	}

	public void send(byte[] buffer) throws IOException
	{
		client.getOutputStream().write(buffer);
		client.getOutputStream().flush();
	}

	public void setConnect() throws IOException
	{
		client = new Socket();
		// Host and port come from system properties with built-in defaults. Connecting gives up
		// after 10 seconds, and a read timeout of 0 blocks without limit until the login step sets
		// five seconds.
		client.connect(new InetSocketAddress(System.getProperty("gooddriver.socketservice.host", "192.168.0.95"), Integer.getInteger("gooddriver.socketservice.port", 1333)), 10000);
		client.setSoLinger(false, 0);
		client.setSoTimeout(0);
	}

	private class SocketThread extends Thread
	{
		public SocketThread()
		{
		}

		public void run()
		{
			// The vehicle is read once, so every reconnect in this thread logs in with the same
			// vehicle.
			USER_VEHICLE mVehicle = MainApp.getCurrentVehicle();
			while (isAlive)
			{
				try
				{
					// An existing connected socket is left alone; otherwise a new one is opened
					// and logged in.
					if (client != null && client.isConnected())
					{
					} else
					{
						setConnect();

						String lirs = ProtocolMessages.buildLiquidMessage(mVehicle);

						send(lirs.getBytes());
						// From here on, a read waiting more than five seconds throws
						// SocketTimeoutException, an IOException, which closes the connection and
						// leads to a reconnect.
						client.setSoTimeout(5 * 1000);
						String result = read();

						if (!ProtocolMessages.parseLirResult(result))
						{
							throw new LoginException("socket Login error:" + result);
						}

						long time = SystemClock.elapsedRealtime();

						// Left only through an exception, which the outer handlers turn into
						// either a reconnect or the end of the thread.
						while (true)
						{
							long curr = SystemClock.elapsedRealtime();
							// Every 30 seconds a check is sent and its reply read. Only a
							// share-type reply resets the timer, so any other reply makes the next
							// pass send another check at once.
							if (curr - time >= 30000)
							{
								send(ProtocolMessages.buildCheckMessage().getBytes());

								String check_res = read();
								if (check_res != null && ProtocolMessages.isShareMessage(check_res))
								{
									time = curr;
								}
							} else
							{
								if (!sendList.isEmpty())
								{
									// The oldest string is removed only after send returns, so a
									// string whose send throws stays queued for the next
									// connection.
									String s = sendList.get(0);
									send(s.getBytes());
									sendList.remove(0);
								} else
								{
									try
									{
										Thread.sleep(500);
									} catch (InterruptedException e)
									{
										e.printStackTrace();
									}
								}
							}
						}
					}
				} catch (IOException e)
				{
					e.printStackTrace();
					close();
				} catch (LoginException e)
				{
					e.printStackTrace();
					close();
					break;
				} catch (Exception e)
				{
					e.printStackTrace();
					close();
					break;
				}

				// Waits five seconds before reconnecting, unless the service is being destroyed.
				if (isAlive)
				{
					try
					{
						Thread.sleep(5000);
					} catch (InterruptedException e)
					{
						e.printStackTrace();
					}
				}
			}
			close();
		}
	}
}
