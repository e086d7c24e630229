/*
 * Keeps TCP connections keyed by "host:port", each opened by a ReadTask that writes the first
 * payload and then polls the input. The polled bytes go into a buffer that parseFrames cuts into
 * frames for the listener. Later sends to a known key run through SendTask on the same cached
 * pool. The shared stopped flag, set by disconnectAll and cleared by send, makes parsing stop
 * early, and a connection leaves the map when a read or write fails.
 */
package com.pelrovan.hudble.socket;

import android.text.TextUtils;

import com.pelrovan.hudble.client.HudListener;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class OdbSocket {
  private HudListener listener;
  private final String tag = "ODBSocket";
  Map<String,Connection> connections = new ConcurrentHashMap<>();
  private boolean stopped =false;
  private ExecutorService executor;
  public OdbSocket(HudListener listener) {
    executor =Executors.newCachedThreadPool();
    this.listener =listener;
  }

  /**
   * Only schedules the write when the socket reports connected; the write itself happens later on
   * the pool.
   */
  private void sendOnConnection(Connection connection,byte[] bytes) {
    Socket socket = connection.socket;
    if (socket.isConnected()) {
      executor.execute(new SendTask(this,connection,bytes));
    }
  }

  void writeBytes(Socket socket, byte[] bytes) throws IOException {
    OutputStream output = socket.getOutputStream();
    output.write(bytes);
    output.flush();
  }

  // Extracts binary frames (0xFA 0xFA ... 0xFB) and bracketed text frames ([ ... ]) from the buffer
  private void parseFrames(List<Byte> data,String host,int port) {
    // Needs at least three bytes. A leading byte that starts no frame is dropped by the remove at
    // the end of the loop, one byte per pass.
    while (data.size() > 2) {
      if (stopped) {
        break;
      }
      int size =data.size();
      if (data.get(0)==(byte)0xfa &&data.get(1)==(byte)0xfa) {
        // frame not complete yet, wait for more data
        if (size <=11) {
          break;
        }
        // The payload length is big-endian at offsets 10 and 11, and a whole frame is that length
        // plus 14 bytes, ending in 0xFB. For example, 0x00 0x05 gives length 5 and a 19-byte frame
        // whose last byte is at index 18.
        int pack1 =((data.get(10) & 0xff) << 8) | (data.get(11)&0xff);
        if (size < pack1+14){
          break;
        }
        // If the byte at the end is not 0xFB, control falls through to remove(0), so parsing
        // slides one byte forward and looks for the next 0xFA 0xFA.
        if (data.get(pack1+13)==(byte)0xfb) {
          byte[] bytes = new byte[pack1+14];
          for (int i =0;i<pack1+14;i++) {
            bytes[i] = (byte) data.get(i);
          }
          data.subList(0, pack1 + 14).clear();
          dispatch(host,port,bytes);
          continue;
        }
      } else if(data.get(0)==(byte)0x5b) {
        // A text frame is the whole buffer when it ends in ']' or "]\n", so text frames that
        // arrive together are delivered as one block.
        if (data.get(size-1)==(byte)0x5d||
                (data.get(size-2)==(byte)0x5d && data.get(size-1)==(byte)0x0a)) {
          byte[] bytes = new byte[size];
          for (int i =0;i<size;i++) {
            bytes[i] =(byte) data.get(i);
          }
          dispatch(host,port,bytes);
          data.clear();
          continue;
        } else if (data.get(size-1)==(byte)0x5b) {
          data.subList(0,size-1).clear();
          continue;
        } else if (size >3 && data.get(size-1)==(byte)0xfa && data.get(size-2) == (byte) 0xfa) {
          data.subList(0, size - 2).clear();
          continue;
        } else {
          // An unfinished text frame waits for more data and drops no bytes.
          break;
        }
      }

      data.remove(0);
    }
  }

  /**
   * Accepts exactly four dot-separated parts that parseInt reads as 0 to 255. Forms such as "+1"
   * or "010" pass, and a trailing dot still gives four parts because split drops trailing empty
   * strings.
   */
  public static boolean isIpAddress(String address) {
    if (TextUtils.isEmpty(address)) {
      return false;
    }
    String[] parts = address.split("\\.");
    if (parts.length==4) {
      for (String part:parts) {
        Integer p;
        try {
          p =Integer.parseInt(part);
        } catch (NumberFormatException e) {
          return false;
        }
        if (p<0||p>255) {
          return false;
        }
      }
      return true;
    }
    return  false;
  }

  private class ReadTask implements Runnable {
    /**
     * Byte buffer for one connection, used only by this task's thread.
     */
    private List<Byte> buffer = new ArrayList<>();
    private String host;
    private int port;
    private byte[] bytes;

    ReadTask(String host,int port,byte[] bytes) {
      this.host =host;
      this.port =port;
      this.bytes =bytes;
    }

    @Override
    public void run() {
      Connection connection = null;
      try {
        // Returns early if the key already exists. The putIfAbsent below settles two tasks opening
        // the same key at once by closing the socket that lost.
        if (connections.containsKey(host+":"+port)) {
          return;
        }
        // The Socket constructor connects right away, blocking this pool thread until it succeeds
        // or throws.
        Socket socket = new Socket(host,port);
        connection = new Connection(socket);
        if (connections.putIfAbsent(host + ":" + port, connection) != null) {
          connection.close();
          return;
        }
        if (socket.isConnected()) {
          OutputStream output = socket.getOutputStream();
          output.write(bytes);
          output.flush();
          InputStream input = socket.getInputStream();
          connection.output = output;
          connection.input = input;
          // available() returns 0 when nothing is buffered, so this loop keeps polling until the
          // socket stops reporting connected, its input is shut down, or a read throws.
          while (socket.isConnected()&&!socket.isInputShutdown()) {
            int size = input.available();
            if (size != 0) {
              byte[] data = new byte[size];
              input.read(data);
              for (byte b : data) {
                buffer.add(b);
              }
              parseFrames(buffer,host, port);
            }
          }
        }
      } catch (IOException e) {
        // Clears the buffer, closes the connection and removes it only if the map still maps this
        // key to this same object.
        e.printStackTrace();
        buffer.clear();
        if (connection != null) {
          connection.close();
          connections.remove(host+":"+port, connection);
        }
      }
    }
  }

  /**
   * A host that parses as an IPv4 address goes to onDataBlock, and any other host goes to
   * onSendData.
   */
  private void dispatch(String host,int port,byte[] bytes) {
    if (listener!=null) {
      if (isIpAddress(host)) {
        listener.onDataBlock(host, port, bytes);
      } else {
          listener.onSendData(host,port,bytes);
      }
    }
  }

  /**
   * Setting stopped makes any running parse loop exit at its next check. The next send that finds
   * a connected socket clears it.
   */
  public void disconnectAll() {
    for (Connection connection:connections.values()) {
      connection.close();
    }
    connections.clear();
    stopped =true;
  }



  /**
   * connectAndSend returns before the socket exists, so the lookup below only sees connections
   * that a ReadTask has already registered.
   */
  public void send(String host,int port,byte[] bytes) {
    if (!connections.containsKey(host+":"+port)) {
      connectAndSend(host,port,bytes);
    }
    if (connections.get(host+":"+port)!=null &&
            connections.get(host+":"+port).socket.isConnected()) {
      stopped =false;
      sendOnConnection(connections.get(host + ":" + port), bytes);
    }
  }

  private void connectAndSend(String host, int port,byte[] bytes) {
    Runnable task = new ReadTask(host,port,bytes);
    executor.execute(task);
  }

  class Connection {
    Socket socket;
    private InputStream input;
    private OutputStream output;
    public Connection(Socket socket) {
      this.socket = socket;
    }
    /**
     * Closes output, input, then socket. An IOException from one skips the closes after it.
     */
    void close() {
      try {
        if (output!=null) {
          output.close();
        }
        if (input!=null) {
          input.close();
        }
        if (socket!=null) {
          socket.close();
        }
      }catch (IOException e) {
        e.printStackTrace();
      }
    }
  }
}
