/*
 * Transfers one file over a data channel. On the receiving side, prepare turns getFile() into a
 * destination that does not yet exist, adding _1, _2 and so on to the name when needed.
 * readContent then receives into that destination and deletes it on failure. On the sending side,
 * writeContent sends uploadFile, which the public constructor sets. prepare must not run on the
 * sender, because it replaces that field with a destination path. isSuccess reflects only whether
 * uploadFile is currently set.
 */
package com.prirevan.gooddriver.socket.command;

import android.content.Context;

import java.io.File;
import java.io.IOException;

import com.prirevan.gooddriver.socket.io.channel.ChannelIOException;
import com.prirevan.gooddriver.socket.io.channel.DataChannel;
import com.prirevan.gooddriver.socket.io.channel.ProtocolException;
import com.prirevan.gooddriver.socket.log.SocketLogger;

public class UploadFileTask extends AltStreamCommand
{
    /**
     * On the sender, this is the local file to send; on the receiver, it is the destination chosen
     * by prepare.
     */
    private File uploadFile;

    UploadFileTask(String arg)
    {
        super("ATUPLOADFILE", arg);

        uploadFile = null;
    }

    public UploadFileTask(String cacheDir, File uploadFile)
    {
        // The command argument is the remote name built by buildUploadName.
        this(buildUploadName(cacheDir, uploadFile));

        this.uploadFile = uploadFile;
    }

    @Override
    public final void prepare(Context context)
    {
        uploadFile = null;

        File uploadFile = getFile();
        File parentFile = uploadFile.getParentFile();
        // If the parent folder cannot be created, uploadFile stays null, and isSuccess reads
        // false.
        if (!parentFile.exists() && !parentFile.mkdirs())
        {
            return;
        }
        if (!parentFile.exists())
        {
            return;
        }
        if (uploadFile.exists())
        {
            String fileName = uploadFile.getName();

            String fileTitle;
            String fileType;
            // The last dot separates the extension. For example, "clip.mp4" gives "clip" and
            // ".mp4", a name without a dot gets an empty extension, and ".hidden" gives an empty
            // title.
            int index = fileName.lastIndexOf(".");
            if (index >= 0)
            {
                fileTitle = fileName.substring(0, index);
                fileType = fileName.substring(index);
            }
            else
            {
                fileTitle = fileName;
                fileType = "";
            }

            // Append a numeric suffix until the name is free
            int i = 0;
            // For example, if clip.mp4 and clip_1.mp4 already exist, the first free name is
            // clip_2.mp4. The check and the later write are separate steps.
            while (true)
            {
                i++;

                uploadFile = new File(parentFile, fileTitle + "_" + i + fileType);
                if (!uploadFile.exists())
                {
                    break;
                }
            }
        }
        this.uploadFile = uploadFile;
    }

    @Override
    void readContent(DataChannel channel) throws ChannelIOException, ProtocolException
    {
        try
        {
            // When the channel reports an incomplete receive, the partial destination file is
            // removed.
            if (!channel.receiveFile(this, uploadFile))
            {
                uploadFile.delete();
            }
        }
        catch (IOException e)
        {
            e.printStackTrace();

            logError("readFile IOException:" + e.getMessage());
            uploadFile.delete();
        }
        catch (Throwable e)
        {
            uploadFile.delete();
            // Any other failure, including ChannelIOException and ProtocolException, removes the
            // partial file before it propagates.
            throw e;
        }
        finally
        {
            // The field is cleared whatever the outcome, so isSuccess reads false after
            // readContent.
            uploadFile = null;
        }
    }

    @Override
    void writeContent(DataChannel channel) throws ChannelIOException
    {
        try
        {
            if (uploadFile == null || !uploadFile.exists() || !uploadFile.isFile())
            {
                // A missing file is reported as an IOException, so it ends as the same
                // ChannelIOException as a failed send.
                throw new IOException("file not exists");
            }

            channel.sendFile(this, uploadFile);
        }
        catch (IOException e)
        {
            logError("writeFile IOException:" + e.getMessage());
            throw new ChannelIOException(e);
        }
    }

    public static String buildUploadName(String cacheDir, File uploadFile)
    {
        // No separator is inserted, so cacheDir needs its own trailing separator: "cache/" plus
        // "a.mp4" gives "cache/a.mp4".
        return cacheDir + uploadFile.getName();
    }

    @Override
    public boolean isSuccess()
    {
        return uploadFile != null;
    }

    private static void logError(String msg)
    {
        SocketLogger.log("ATUPLOADFILE " + msg);
    }
}
