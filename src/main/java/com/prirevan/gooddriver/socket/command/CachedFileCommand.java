/*
 * Moves one file, or a slice of one, between peers. The serving side calls prepare, which points
 * cachedFile at the readable source and reads index, skip and length from the query; write then
 * sends that file. On the receiving side, read stores the incoming bytes under the mirror cache
 * directory and keeps the file only if the transfer succeeds. isSuccess is simply whether
 * cachedFile is set.
 */
package com.prirevan.gooddriver.socket.command;

import android.content.Context;

import com.prirevan.gooddriver.socket.cache.CacheDirs;
import com.prirevan.gooddriver.socket.io.channel.ChannelIOException;
import com.prirevan.gooddriver.socket.io.channel.DataChannel;
import com.prirevan.gooddriver.socket.io.channel.ProtocolException;
import com.prirevan.gooddriver.socket.log.SocketLogger;
import com.prirevan.gooddriver.util.HashUtil;

import java.io.File;
import java.io.IOException;
import java.util.Map;

public class CachedFileCommand extends StreamCommand {
	private static final String CACHE_DIR = CacheDirs.MIRROR_DIR;

	private String path;

	/**
	 * Slice parameters, where -1 means unset. The constructor sets them on the requesting side,
	 * and prepare rereads them from the query.
	 */
	int index = -1;
	long skip = -1;
	long length = -1;

	private File cachedFile = null;

	CachedFileCommand(String commandName, String argument) {
		this(commandName, argument, -1, -1, -1);
	}

	CachedFileCommand(String commandName, String path, int index, long skip, long length) {
		super(commandName, buildQuery(path, index, skip, length));

		this.path = path;

		this.index = index;
		this.skip = skip;
		this.length = length;
	}

	private static File resolveCacheFile(File file, int index, long skip, long length) {
		File fileDir = new File(CACHE_DIR);
		// Cache files go in a folder named after the source's parent directory, created on demand.
		// A slice needs index and skip of at least 0 and length above 0. It is stored under a hash
		// of the name plus those values, so slices of one file don't collide. Any other request
		// uses the plain file name.
		File tmpParent = new File(fileDir, file.getParentFile().getName());// 使用上级目录名为保存目录，可保证相对唯一
		if (!tmpParent.exists()) {
			tmpParent.mkdirs();
		}
		if (index >= 0 && skip >= 0 && length > 0) {
			// 子文件，以全名再次哈希保存
			return new File(tmpParent, HashUtil.hash(file.getName() + ",index=" + index + ",skip=" + skip + ",length" + length));
		}
		// 普通文件，保存文件名即可
		return new File(tmpParent, file.getName());
	}

	public static File getCacheFile(File file) {
		return resolveCacheFile(file, -1, -1, -1);
	}

	/**
	 * Example: path /x/y.bin, index 2, skip -1, length 100 gives /x/y.bin?index=2&length=100. All
	 * three negative returns the path unchanged, and a null path yields null.
	 */
	private static String buildQuery(String path, int index, long skip, long length) {
		if (path == null) {
			return null;
		}
		if (index < 0 && skip < 0 && length < 0) {
			return path;
		}
		StringBuilder sb = new StringBuilder();
		sb.append(path).append("?");
		boolean prefix = false;
		if (index >= 0) {
			sb.append("index").append("=").append(index);
			prefix = true;
		}
		if (skip >= 0) {
			if (prefix) {
				sb.append("&");
			}
			sb.append("skip").append("=").append(skip);
			prefix = true;
		}
		if (length >= 0) {
			if (prefix) {
				sb.append("&");
			}
			sb.append("length").append("=").append(length);
		}
		return sb.toString();
	}

	private static void logError(String msg) {
		SocketLogger.log("AbsResultGetFile " + msg);
	}

	@Override
	public final void prepare(Context context) {
		// Everything is cleared first, so a missing or unreadable file leaves isSuccess false.
		cachedFile = null;
		index = -1;
		skip = -1;
		length = -1;

		File file = getFile();
		if (file.exists() && file.isFile() && file.canRead()) {
			cachedFile = file;
			try {
				Map<String, String> params = getParams();
				if (params != null) {
					String strIndex = params.get("index");
					if (strIndex != null) {
						index = Integer.parseInt(strIndex);
					}

					String strSkip = params.get("skip");
					if (strSkip != null) {
						skip = Long.parseLong(strSkip);
					}

					String strLength = params.get("length");
					if (strLength != null) {
						length = Long.parseLong(strLength);
					}
				}
			} catch (Exception e) {
				// A malformed number stops parsing. Values read before it are kept, and later ones
				// stay at -1.
				e.printStackTrace();
			}
		}
	}

	@Override
	final void readContent(DataChannel channel) throws ChannelIOException, ProtocolException {
		if (path == null) {
			throw new IllegalArgumentException("客户端初始化时需要文件路径");
		}
		cachedFile = null;

		// Uses the path and slice given to the constructor, not values parsed from a query.
		File file = resolveCacheFile(new File(path), index, skip, length);
		try {
			if (channel.receiveFile(this, file)) {
				cachedFile = file;
			}
		} catch (IOException e) {
			logError("AbsResultGetFile readFile IOException:" + e.getMessage());
			e.printStackTrace();
		} finally {
			// This also runs when a channel exception propagates, so a partial download is
			// removed. An IOException is only logged and is not rethrown.
			if (cachedFile == null) {
				file.delete();
			}
		}
	}

	@Override
	final void writeContent(DataChannel channel) throws ChannelIOException {
		try {
			channel.sendFile(this, cachedFile);
		} catch (IOException e) {
			logError("writeFile IOException:" + e.getMessage());
			// Wrapping means callers only need to handle the channel exception type.
			throw new ChannelIOException(e);
		}
	}

	@Override
	public final boolean isSuccess() {
		return cachedFile != null;
	}

	public final File getCachedFile() {
		return cachedFile;
	}
}
