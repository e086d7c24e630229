/*
 * Writes one payload to one OdbSocket connection on a pool thread; any exception closes that
 * connection and removes it from the owner's map by value.
 */
package com.pelrovan.hudble.socket;

class SendTask implements Runnable {
    final OdbSocket.Connection connection;
    final byte[] data;
    final OdbSocket owner;
    SendTask(OdbSocket owner,OdbSocket.Connection connection, byte[] bytes) {
        this.owner =owner;
        this.connection = connection;
        this.data = bytes;
    }
    @Override
    public void run() {
        try {
            if (connection != null && connection.socket != null) {
                // getInetAddress returns null for a socket that never connected, and then the data
                // is not written.
                if (connection.socket.getInetAddress() != null) {
                    owner.writeBytes(connection.socket, data);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            connection.close();
            owner.connections.values().remove(connection);
        }
    }
}
