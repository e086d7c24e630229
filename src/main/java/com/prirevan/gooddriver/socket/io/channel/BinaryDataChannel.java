/*
 * Moves binary payloads framed as a decimal length, a '&' separator, then exactly that many raw
 * bytes. Senders write the header and then the payload. Receivers read the header one byte at a
 * time, parse the length, then read the body in chunks of up to 1024 bytes. Each chunk is reported
 * to the TransferCommand through receive, and the length through setTotalSize. File transfers
 * switch the socket to large buffers with no-delay while they run.
 */
package com.prirevan.gooddriver.socket.io.channel;

import android.os.SystemClock;

import com.prirevan.gooddriver.socket.command.GetSubFileCommand;
import com.prirevan.gooddriver.socket.command.TransferCommand;
import com.prirevan.gooddriver.socket.io.SocketTransport;
import com.prirevan.gooddriver.socket.log.SocketLogger;
import com.prirevan.gooddriver.util.FloatFormatter;
import com.prirevan.gooddriver.util.HashUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.Socket;

public class BinaryDataChannel extends DataChannel {

	public BinaryDataChannel(SocketTransport socketTransport) {
		super(socketTransport);
	}

	private int readRaw(byte[] buffer, int off, int len) throws ChannelIOException {
		try {
			return transport.read(buffer, off, len);
		} catch (IOException ex) {
			throw new ChannelIOException(ex);
		}
	}

	/**
	 * true sets TCP no-delay and 8 MiB (8,388,608-byte) send and receive buffers; false restores
	 * 8192-byte buffers with no-delay off. Skipped once close has nulled the socket.
	 */
	private void tuneSocket(boolean sending) throws ChannelIOException {
		try {
			Socket socket = transport.getSocket();
			if (socket != null) {
				socket.setTcpNoDelay(sending);
				socket.setSendBufferSize(sending ? 8*1024*1024 : 8192);
				socket.setReceiveBufferSize(sending ? 8*1024*1024 : 8192);
			}
		} catch (IOException ex) {
			throw new ChannelIOException(ex);
		}
	}

	private void flush() throws ChannelIOException {
		try {
			transport.flush();
		} catch (IOException ex) {
			throw new ChannelIOException(ex);
		}
	}

	private void writeRaw(byte[] buffer, int off, int len) throws ChannelIOException {
		try {
			transport.write(buffer, off, len);
		} catch (IOException ex) {
			throw new ChannelIOException(ex);
		}
	}

	/**
	 * Flushes after each write, unlike writeRaw, which leaves flushing to the caller.
	 */
	private void writeFlush(byte[] buffer, int off, int len) throws ChannelIOException {
		try {
			transport.write(buffer, off, len);
			transport.flush();
		} catch (IOException ex) {
			throw new ChannelIOException(ex);
		}
	}

	@Override
	public void close() {
	}

	@Override
	public void sendBytes(TransferCommand command, byte[] bytes) throws ChannelIOException {
		command.setTotalSize(bytes.length);
		String head = bytes.length + "&";
		byte[] headBytes = head.getBytes();
		writeFlush(headBytes, 0, headBytes.length);
		writeFlush(bytes, 0, bytes.length);
		command.receive(bytes.length, bytes);
	}

	@Override
	public boolean receiveFile(TransferCommand command, File dataFile) throws IOException, ChannelIOException, ProtocolException {

		// The temp file sits beside the target and is named by a hash of the target's absolute
		// path, so renameTo stays within one directory.
		File tmpFile = dataFile == null ? null : new File(dataFile.getParentFile(), HashUtil.hash(dataFile.getAbsolutePath()) + ".tmp");

		// 有效数据长度
		long validLen = -1;
		// 读取到的有效数据长度
		long readValidLen = 0;
		// 输出流
		FileOutputStream fos = null;
		// Holds the first error from preparing, writing or flushing the file. It is thrown only
		// after the loop, before the finally cleanup.
		IOException writeIOException = null;
		long t1;
		tuneSocket(true);
		try {
			// a failure to prepare the file is kept and thrown later, so the incoming data is still drained
			try {
				if (tmpFile == null) throw new IOException("file is null");
				if (dataFile.exists()) {
					if (!dataFile.delete()) throw new IOException("create file failed");
				}
				if (tmpFile.exists()) {
					if (!tmpFile.delete()) throw new IOException("create temp file failed");
				}
				fos = new FileOutputStream(tmpFile);
			} catch (IOException ex) {
				writeIOException = ex;
			}
			t1 = SystemClock.elapsedRealtime();
			byte[] buffer = new byte[1024];
			int readSize;
			// 有效数据长度头数据缓存
			byte[] head1024 = null;
			boolean complete = false;
			// While the length is unknown each read asks for one byte, so no body bytes are taken
			// with the header. After that it asks for at most 1024 bytes and never past validLen.
			// A read of 0 or -1 ends the loop.
			while ((readSize = readRaw(buffer, 0, validLen == -1 ? 1 : (int) Math.min(buffer.length, validLen - readValidLen))) > 0) {

				if (validLen == -1) {
					int index = -1;
					for (int i = 0; i < readSize; i++) {
						if (buffer[i] == '&') {
							index = i;
							break;
						}
					}
					// With one-byte reads cutOff is always 1; the general form keeps any bytes
					// after '&' as body data.
					int cutOff = index >= 0 ? index + 1 : readSize;
					int oldLen = head1024 == null ? 0 : head1024.length;
					byte[] new1024 = new byte[oldLen + cutOff];
					if (oldLen > 0) System.arraycopy(head1024, 0, new1024, 0, oldLen);
					System.arraycopy(buffer, 0, new1024, oldLen, cutOff);
					// 当前已取得头信息
					if (index >= 0) {
						try {
							// Drops the trailing '&'; for example, header bytes "2048&" parse to
							// 2048. A non-numeric header raises ProtocolException.
							String dataStr = new String(new1024, 0, new1024.length - 1);
							validLen = Long.parseLong(dataStr);
							logMessage("readFile length=" + validLen);
						} catch (Exception ex) {
							throw new ProtocolException("file length format error");
						}
						command.setTotalSize(validLen);
						// A zero length makes the method return true and a negative one false, as
						// readValidLen stays 0.
						if (validLen <= 0) {
							// 空文件
							break;
						}
					} else {
						// Throws once 1024 bytes arrive without a '&', so at most 1023 bytes may
						// come before it.
						if (new1024.length >= 1024) {
							throw new ProtocolException("cannot read head length");
						}
						head1024 = new1024;
					}

					// 再次移动缓冲区数据
					int bufLen = readSize - cutOff;
					if (bufLen > 0) {
						System.arraycopy(buffer, cutOff, buffer, 0, bufLen);
						readSize = bufLen;
					} else {
						readSize = 0;
					}
				}

				if (readSize > 0) {
					readValidLen += readSize;
					// 有效数据写入
					if (writeIOException == null) {
						try {
							fos.write(buffer, 0, readSize);
						} catch (IOException ex) {
							// After a failed write no more file writes happen, but the body is
							// still read and passed to receive.
							writeIOException = ex;
						}
					}
					command.receive(readSize, buffer);
					// 有效数据读取结束
					if (readValidLen == validLen) {
						complete = true;
						break;
					}
				}
			}
			if (complete) {
				// Time is at least 1 ms so the division never uses zero. Example: 2048 bytes in
				// 500 ms gives 2 kb / 0.5 s = 4.000 kb/s.
				long time = Math.max(1, SystemClock.elapsedRealtime() - t1);
				double kb = validLen / 1024.0;
				logMessage("readFile succeed,time=" + time + ",rate=" + FloatFormatter.formatThreeDecimals(kb / ((double) time / (double) 1000)) + "kb/s");
				if (writeIOException == null) {
					try {
						fos.flush();
					} catch (IOException ex) {
						writeIOException = ex;
					}
				}

				if (tmpFile != null && writeIOException == null) {// 重命名
					if (!tmpFile.renameTo(dataFile)) {
						throw new IOException(tmpFile.getName() + " rename to " + dataFile.getName() + " failed");
					}
					// Cleared so the finally block does not try to delete it.
					tmpFile = null;
				}
			}
			tuneSocket(false);

			if (writeIOException != null) {
				throw writeIOException;
			}
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (Exception e) {
				}
			}

			if (tmpFile != null && tmpFile.exists()) {// 删除临时文件
				tmpFile.delete();
			}
		}

		// True only when the full announced length was read; an early end of stream gives false.
		return readValidLen == validLen;
	}

	/**
	 * Parses the header as receiveFile does, but the body builds up in memory and the array grows
	 * with each chunk. Returns null for an early end of stream, a negative length, or a length of
	 * 0, since result stays null in those cases.
	 */
	@Override
	public byte[] receiveBytes(TransferCommand command) throws ChannelIOException, ProtocolException {
		byte[] result = null;

		// 有效数据长度
		long validLen = -1;
		// 读取到的有效数据长度
		long readValidLen = 0;

		byte[] buffer = new byte[1024];
		int readSize;
		byte[] head1024 = null;
		while ((readSize = readRaw(buffer, 0, validLen == -1 ? 1 : (int) Math.min(buffer.length, validLen - readValidLen))) > 0) {

			if (validLen == -1) {
				int index = -1;
				for (int i = 0; i < readSize; i++) {
					if (buffer[i] == '&') {
						index = i;
						break;
					}
				}
				int cutOff = index >= 0 ? index + 1 : readSize;
				int oldLen = head1024 == null ? 0 : head1024.length;
				byte[] new1024 = new byte[oldLen + cutOff];
				if (oldLen > 0) System.arraycopy(head1024, 0, new1024, 0, oldLen);
				System.arraycopy(buffer, 0, new1024, oldLen, cutOff);
				// 当前已取得头信息
				if (index >= 0) {
					try {
						String dataStr = new String(new1024, 0, new1024.length - 1);
						validLen = Long.parseLong(dataStr);
					} catch (Exception ex) {
						throw new ProtocolException("data length format error");
					}
					command.setTotalSize(validLen);
					if (validLen <= 0) {
						// 空文件
						break;
					}
				} else {
					if (new1024.length >= 1024) {
						throw new ProtocolException("cannot read head length");
					}
					head1024 = new1024;
				}

				// 再次移动缓冲区数据
				int bufLen = readSize - cutOff;
				if (bufLen > 0) {
					System.arraycopy(buffer, cutOff, buffer, 0, bufLen);
					readSize = bufLen;
				} else {
					readSize = 0;
				}
			}

			if (readSize > 0) {
				readValidLen += readSize;
				// 有效数据写入
				if (result == null) {
					result = new byte[readSize];
					System.arraycopy(buffer, 0, result, 0, readSize);
				} else {
					byte[] newResult = new byte[result.length + readSize];
					System.arraycopy(result, 0, newResult, 0, result.length);
					System.arraycopy(buffer, 0, newResult, result.length, readSize);
					result = newResult;
				}
				command.receive(readSize, buffer);
				// 有效数据读取结束
				if (readValidLen == validLen) break;
			}
		}

		return readValidLen == validLen ? result : null;
	}

	@Override
	public void sendFile(TransferCommand command, File dataFile) throws IOException, ChannelIOException {
		// A GetSubFileCommand supplies the skip offset and the length to send; other commands send
		// the whole file.
		if (command instanceof GetSubFileCommand) {
			GetSubFileCommand gsfCommand = (GetSubFileCommand) command;
			writeFile(gsfCommand, dataFile, gsfCommand.getSkip(), gsfCommand.getLength());
		} else {
			writeFile(command, dataFile, -1, -1);
		}
	}

	/**
	 * A validLen of zero or less announces the file length remaining after the skip.
	 */
	private void writeFile(TransferCommand command, File dataFile, long skip, long validLen) throws IOException, ChannelIOException {
		FileInputStream fis = null;
		long t1;
		long validReadLen = 0;
		tuneSocket(true);
		try {
			fis = new FileInputStream(dataFile);
			// Throws when fewer than skip bytes are skipped, before any header is sent.
			if (skip > 0 && fis.skip(skip) != skip) {
				throw new IOException("skip failed");
			}
			t1 = SystemClock.elapsedRealtime();
			// Example: a 10000-byte file with skip 4000 and length 0 announces 6000 bytes.
			if (validLen <= 0) validLen = dataFile.length() - Math.max(0, skip);
			logMessage("writeFile length=" + validLen);
			command.setTotalSize(validLen);
			String head = validLen + "&";
			byte[] headBytes = head.getBytes();
			writeFlush(headBytes, 0, headBytes.length);
			int readSize;
			byte[] readBytes = new byte[1024];
			while (true) {
				long readSizeLong = validLen - validReadLen;
				// Each read asks for at most 1024 bytes and no more than remains, so at most
				// validLen bytes are sent. An empty remainder asks for 0 bytes, reads 0, and ends
				// the loop after only the header.
				int realSize = (int) (readSizeLong > readBytes.length ? readBytes.length : readSizeLong);
				readSize = fis.read(readBytes, 0, realSize);
				if (readSize <= 0) break;
				validReadLen += readSize;
				// Body chunks are written without flushing; a single flush follows the loop.
				writeRaw(readBytes, 0, readSize);
				command.receive(readSize, readBytes);
				if (validReadLen == validLen) break;
			}
			flush();
			long time = Math.max(1, SystemClock.elapsedRealtime() - t1);
			double kb = validLen / 1024.0;
			logMessage("writeFile succeed,time=" + time + ",rate=" + FloatFormatter.formatThreeDecimals(kb / ((double) time / (double) 1000)) + "kb/s");
			tuneSocket(false);
		} finally {
			if (fis != null) {
				try {
					fis.close();
				} catch (Exception e) {
				}
			}
		}
	}

	/**
	 * Prefixes messages with "ChannelData " for SocketLogger.
	 */
	private static void logMessage(String message) {
		SocketLogger.log("ChannelData " + message);
	}
}
