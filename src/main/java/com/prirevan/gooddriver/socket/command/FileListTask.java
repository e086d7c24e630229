/*
 * Lists the media in one directory so the listing can be sent over a data channel and rebuilt on
 * the other side. On the sending side, prepare scans the directory into a FileEntry tree and
 * writeContent sends that tree as JSON bytes. On the receiving side, readContent parses the bytes
 * back into a tree, and isSuccess reports whether a tree is held. FileEntry is the node type of
 * that tree. It serializes to short JSON keys, tracks UI state as flag bits in its JsonModel base,
 * and locates nodes by a path built from the parent chain. Only directories and .mp4, .png and
 * .jpg files become entries; other files are dropped at scan time.
 */
package com.prirevan.gooddriver.socket.command;

import android.content.Context;
import android.media.MediaPlayer;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.prirevan.gooddriver.json.JsonModel;
import com.prirevan.gooddriver.socket.io.channel.ChannelIOException;
import com.prirevan.gooddriver.socket.io.channel.DataChannel;
import com.prirevan.gooddriver.socket.io.channel.ProtocolException;
import com.prirevan.gooddriver.util.FloatFormatter;

public class FileListTask extends StreamCommand
{
    /**
     * Holds the tree built by prepare on the sending side, or the tree parsed by readContent on
     * the receiving side. It stays null when the scan or the receive yields nothing.
     */
    private FileEntry fileList;

    public FileListTask(String arg)
    {
        super("ATLISTFILE", arg);

        fileList = null;
    }

    @Override
    public final void prepare(Context context)
    {
        // With recursive set to true, the scan lists the directory's own entries, but each entry
        // is scanned with recursive set to false. Subdirectories therefore come back without
        // children, so the tree is one level deep. If the target does not exist or is an unlisted
        // file type, the scan returns null.
        fileList = FileEntry.scanTree(getFile(), true);
    }

    @Override
    void writeContent(DataChannel channel) throws ChannelIOException
    {
        // If prepare was not called or found nothing, no bytes are sent at all.
        String string = (fileList == null ? null : fileList.toJson());
        if (string != null)
        {
            channel.sendBytes(this, string.getBytes());

            // The tree is cleared after a send, so isSuccess on the sender reads false afterwards,
            // and a second writeContent sends nothing.
            fileList = null;
        }
    }

    @Override
    void readContent(DataChannel channel) throws ChannelIOException, ProtocolException
    {
        byte[] bytes = channel.receiveBytes(this);

        // Null bytes leave fileList null, which makes isSuccess false on the receiver.
        fileList = (bytes == null ? null : JsonModel.parseObject(new String(bytes), FileEntry.class));
    }

    @Override
    public boolean isSuccess()
    {
        return fileList != null;
    }

    public FileEntry getFileList()
    {
        return fileList;
    }

    /**
     * Holds one node of the listing. Flag bits stored through the JsonModel base carry view state:
     * 1 is selected, 2 starred, 4 marked and 8 hidden. This class's toJson writes none of these
     * flags.
     */
    public static class FileEntry extends JsonModel
    {
        private String name;
        /**
         * Holds milliseconds from File.lastModified or from the JSON key T. A value of 0 counts as
         * missing in getModifiedDate and isEmptyEntry.
         */
        long lastModified;
        private long length;
        /**
         * Null for files, for directories scanned without recursion and for nodes parsed without a
         * "Cs" key. It is an empty list for a scanned directory that holds no listed media.
         */
        private List<FileEntry> children;

        // 0 = unknown, 1 = directory, 2 = video, 3 = photo
        private int type;
        /**
         * Holds the video length in milliseconds as reported by MediaPlayer; -1 means unknown.
         */
        private int duration;

        /**
         * Set only by copyStructureFrom, and only for the direct children it adopts. Scanning and
         * JSON parsing leave it null, so those nodes report their bare name as their path.
         */
        private FileEntry parent;

        /**
         * A value of -1 marks length and duration as unknown, and toJson then omits the L and D
         * keys.
         */
        public FileEntry()
        {
            length = -1;
            duration = -1;
            type = 0;
        }

        public int getType()
        {
            return type;
        }

        public List<FileEntry> getChildren()
        {
            return children;
        }

        public long getModifiedTime()
        {
            return lastModified;
        }

        public String getName()
        {
            return name;
        }

        public boolean isDirectory()
        {
            return type == 1;
        }

        public boolean isMarked()
        {
            int type = getType();

            // Only videos and photos can be marked; a directory reads unmarked even when bit 4 is
            // set.
            if (type == 2 || type == 3)
            {
                return containFlags(4);
            }

            return false;
        }

        public boolean isStarred()
        {
            // Only videos can be starred, although setStarred sets bit 2 on any entry.
            return (getType() == 2 && containFlags(2));
        }

        public void setStarred(boolean selected)
        {
            setFlags(selected, 2);
        }

        public long getLength()
        {
            return length;
        }

        public final String getSizeText()
        {
            // Directories and unknown sizes keep a length of -1 and have no size text.
            if (length < 0)
            {
                return null;
            }

            float kSize = length / 1024f;
            float mSize = kSize / 1024f;

            // Sizes below 1 MiB are shown in K. For example, 1536 bytes gives kSize 1.5 and mSize
            // about 0.0015, so "1.5K". 3145728 bytes gives mSize 3.0, so "3.0M".
            return (mSize >= 1 ? FloatFormatter.formatOneDecimal(mSize) + "M" : FloatFormatter.formatOneDecimal(kSize) + "K");
        }

        public void setMarked(boolean marked)
        {
            setFlags(marked, 4);
        }

        public void setSelected(boolean selected)
        {
            setFlags(selected, 1);
        }

        public boolean isSelected()
        {
            return containFlags(1);
        }

        public Date getModifiedDate()
        {
            // A zero time is treated as absent and returns null rather than the epoch.
            return (lastModified == 0 ? null : new Date(lastModified));
        }

        /**
         * Builds a single entry with no children, and reads the duration of .mp4 files, which a
         * tree scan skips.
         */
        static FileEntry fromFile(File file)
        {
            return scanFile(file, true);
        }

        public static void sortChildren(List<FileEntry> infos)
        {
            // Null, empty or one-element lists are left unsorted; otherwise FileInfoComparator
            // sets the order in place.
            if (infos == null || infos.size() <= 1)
            {
                return;
            }

            Collections.sort(infos, new FileInfoComparator());
        }

        /**
         * Prepares a MediaPlayer synchronously on the file and returns its duration. Any exception
         * yields -1. The finally block releases the player on every path, including after the
         * successful return.
         */
        private static int readDuration(File file)
        {
            MediaPlayer mediaPlayer = new MediaPlayer();
            try
            {
                mediaPlayer.setDataSource(file.getPath());
                mediaPlayer.prepare();

                return mediaPlayer.getDuration();
            }
            catch (IllegalArgumentException e)
            {
                e.printStackTrace();
            }
            catch (IllegalStateException e)
            {
                e.printStackTrace();
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            finally
            {
                mediaPlayer.release();
            }

            return -1;
        }

        /**
         * Scans one file without listing children. The extension test is case-sensitive, so ".MP4"
         * or ".JPG" files are skipped. Anything that is neither a regular file nor a directory
         * also gives null.
         */
        private static FileEntry scanFile(File file, boolean readDuration)
        {
            if (file == null || !file.exists())
            {
                return null;
            }

            FileEntry entry = new FileEntry();
            entry.name = file.getName();
            entry.lastModified = file.lastModified();
            entry.children = null;

            int type = 0;
            int duration = -1;
            long length = -1;
            if (file.isDirectory())
            {
                type = 1;
            }
            else if (file.isFile())
            {
                if (entry.name.endsWith(".mp4"))
                {
                    type = 2;
                    if (readDuration)
                    {
                        duration = readDuration(file);
                    }
                }
                else if (entry.name.endsWith(".png") || entry.name.endsWith(".jpg"))
                {
                    type = 3;
                }
                else
                {
                    // Only videos and photos are listed
                    return null;
                }

                // Only files get a length; directories keep -1.
                length = file.length();
            }
            else
            {
                return null;
            }

            entry.type = type;
            entry.length = length;
            entry.duration = duration;

            return entry;
        }

        /**
         * Returns a directory node with no children and a modification time of 0, so isEmptyEntry
         * is true for it until it is filled, for example by copyStructureFrom.
         */
        public static FileEntry createDirectory(String name)
        {
            FileEntry directoryInfo = new FileEntry();
            directoryInfo.name = name;
            directoryInfo.type = 1;

            return directoryInfo;
        }

        /**
         * Builds one node and, when recursive is true and the file is a directory, its filtered
         * and sorted children. Unlike scanFile, it never reads durations, so scanned videos keep
         * -1 and carry no D key.
         */
        private static FileEntry scanTree(File file, boolean recursive)
        {
            if (file == null || !file.exists())
            {
                return null;
            }

            FileEntry entry = new FileEntry();
            entry.name = file.getName();
            entry.lastModified = file.lastModified();

            int type = 0;
            int duration = -1;
            long length = -1;
            if (file.isDirectory())
            {
                type = 1;
                if (recursive)
                {
                    File[] subFiles = file.listFiles();

                    List<FileEntry> infos = new ArrayList<>();
                    // listFiles returns null on an I/O error, which is treated here as an empty
                    // directory.
                    for (File fileItem : (subFiles == null ? new File[0] : subFiles))
                    {
                        // Children that are unlisted types come back null and are left out, so
                        // sorting sees only directories and media.
                        FileEntry subItem = scanTree(fileItem, false);
                        if (subItem != null)
                        {
                            infos.add(subItem);
                        }
                    }

                    entry.children = infos;

                    sortChildren(entry.children);
                }
            }
            else if (file.isFile())
            {
                if (entry.name.endsWith(".mp4"))
                {
                    type = 2;
                }
                else if (entry.name.endsWith(".png") || entry.name.endsWith(".jpg"))
                {
                    type = 3;
                }
                else
                {
                    // Only videos and photos are listed
                    return null;
                }

                length = file.length();
            }
            else
            {
                return null;
            }

            entry.type = type;
            entry.length = length;
            entry.duration = duration;

            return entry;
        }

        /**
         * Searches only the direct children for an exact name match and returns the first one. It
         * may be called only on a node without a parent; otherwise it throws
         * IllegalArgumentException.
         */
        private FileEntry findChild(String childName)
        {
            if (childName == null)
            {
                return null;
            }

            if (getParent() != null)
            {
                throw new IllegalArgumentException("不是根目录");
            }

            if (getChildren() != null)
            {
                for (FileEntry child : getChildren())
                {
                    if (childName.equals(child.name))
                    {
                        return child;
                    }
                }
            }

            return null;
        }

        public FileEntry findPhoto()
        {
            return findChild("photo");
        }

        public FileEntry findLocked()
        {
            return findChild("locked");
        }

        public FileEntry findUnlock()
        {
            return findChild("unlock");
        }

        public boolean isEmptyEntry()
        {
            // True for a node built by the constructor or by createDirectory that has not yet
            // received a time, children or a parent.
            return getParent() == null && getChildren() == null && getModifiedTime() == 0;
        }

        private FileEntry getParent()
        {
            return parent;
        }

        /**
         * Performs a pre-order depth-first search that compares getPath strings. Matches therefore
         * depend on parent links: a node without a parent matches only its bare name.
         */
        public FileEntry findByPath(String path)
        {
            if (path == null)
            {
                return null;
            }

            if (getPath().equals(path))
            {
                return this;
            }

            if (getChildren() != null)
            {
                for (FileEntry child : getChildren())
                {
                    FileEntry result = child.findByPath(path);
                    if (result != null)
                    {
                        return result;
                    }
                }
            }

            return null;
        }

        /**
         * Sets or clears bit 8 on this node and on every node below it.
         */
        public void setHidden(boolean hidden)
        {
            setFlags(hidden, 8);

            if (getChildren() != null)
            {
                for (FileEntry child : getChildren())
                {
                    child.setHidden(hidden);
                }
            }
        }

        public boolean isHidden()
        {
            return containFlags(8);
        }

        /**
         * Walks this subtree. For each node, it looks up the node with the same path in the given
         * tree and copies its flags, length, modification time and duration. Type and children are
         * not copied. Each lookup starts from the root of the given tree.
         */
        public void syncFrom(FileEntry entry)
        {
            if (entry == null)
            {
                return;
            }

            FileEntry findEntry = entry.findByPath(getPath());
            if (findEntry != null)
            {
                setFlags(findEntry.getFlags());

                length = findEntry.length;
                lastModified = findEntry.lastModified;
                duration = findEntry.duration;
            }

            if (getChildren() != null)
            {
                for (FileEntry child : getChildren())
                {
                    child.syncFrom(entry);
                }
            }
        }

        /**
         * List.remove uses equals, which compares paths, so a different instance with the same
         * path is removed too. Direct children are tried first, then each child's subtree
         * depth-first, and only the first match is removed.
         */
        public boolean removeChild(FileEntry fileEntry)
        {
            if (fileEntry == null)
            {
                return false;
            }

            if (getChildren() != null)
            {
                if (getChildren().remove(fileEntry))
                {
                    return true;
                }

                for (FileEntry child : getChildren())
                {
                    if (child.removeChild(fileEntry))
                    {
                        return true;
                    }
                }
            }

            return false;
        }

        @Override
        public boolean equals(Object other)
        {
            // Equality is by path only. An entry whose path is null never equals anything.
            return other instanceof FileEntry && getPath() != null && getPath().equals(((FileEntry) other).getPath());
        }

        public String getPath()
        {
            // Builds the path from the root down. For example, a root named "sd" and a child
            // "a.mp4" whose parent is set give "sd" + File.separator + "a.mp4".
            return (parent != null ? parent.getPath() + File.separator + name : name);
        }

        /** A full copy of the file is in the phone's cache (see CachedFileCommand.getCacheFile). */
        public boolean isDownloaded()
        {
            File file = CachedFileCommand.getCacheFile(new File(getPath()));
            // With an unknown length of -1, any existing cache file counts as downloaded.
            return file.exists() && file.length() >= getLength();
        }

        /** A file (not a folder) outside the "locked" folder of protected recordings. */
        public boolean isDeletable()
        {
            // Only the direct parent's name is checked, so files without a parent count as
            // deletable.
            return !isDirectory() && (parent == null || !"locked".equals(parent.getName()));
        }

        public int getDuration()
        {
            return duration;
        }

        public boolean isZeroLength()
        {
            return getLength() == 0;
        }

        /**
         * Adopts the type, time and the same children list object from entry rather than a copy.
         * The list is sorted in place, which also reorders entry's view of it. Only direct
         * children are re-parented to this node; name, length and duration stay unchanged.
         */
        public void copyStructureFrom(FileEntry entry)
        {
            if (entry == null)
            {
                return;
            }

            this.type = entry.type;
            this.lastModified = entry.lastModified;
            this.children = entry.children;

            if (getChildren() != null)
            {
                sortChildren(getChildren());

                for (FileEntry child : getChildren())
                {
                    child.parent = this;
                }
            }
        }

        /**
         * Copies duration, length and modification time. A video whose source duration is negative
         * is also flagged as selected; the flag is never cleared here.
         */
        public void copyMetaFrom(FileEntry entry)
        {
            if (entry == null)
            {
                return;
            }

            duration = entry.duration;
            length = entry.length;
            lastModified = entry.lastModified;

            if (entry.getType() == 2 && entry.duration < 0)
            {
                setSelected(true);
            }
        }

        @Override
        protected void fromJson(JSONObject json)
        {
            // For the numeric keys, the field's current value is passed as the third argument; on
            // a fresh entry that is the constructor's -1 or 0.
            name = getString(json, "N");
            length = getLong(json, "L", length);
            lastModified = getLong(json, "T", lastModified);
            duration = getInt(json, "D", duration);
            type = getInt(json, "C", type);
            try
            {
                // A leaf has no "Cs" key, so getJSONArray throws JSONException and children stay
                // null. Parsed children get no parent links.
                children = parseList(json.getJSONArray("Cs"), FileEntry.class);
            }
            catch (JSONException ignored)
            {
            }
        }

        @Override
        protected void toJson(JSONObject json)
        {
            try
            {
                json.put("N", name);
                // A negative length is left out, so directories and unknown sizes carry no L key.
                if (length >= 0)
                {
                    json.put("L", length);
                }
                json.put("T", lastModified);
                if (duration >= 0)
                {
                    json.put("D", duration);
                }
                json.put("C", type);

                // "Cs" is written only when toJsonArray returns a non-null array.
                JSONArray jsonArray = toJsonArray(children);
                if (jsonArray != null)
                {
                    json.put("Cs", jsonArray);
                }
            }
            catch (JSONException e)
            {
                // Any JSONException is only printed, so the object may be left partly filled.
                e.printStackTrace();
            }
        }
    }
}
