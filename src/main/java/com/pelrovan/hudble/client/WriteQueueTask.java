/*
 * Drains the owner's pendingChunks from the head, one chunk every 70 ms, while a device is set and
 * the owner is not stopped. owner.sending is set for the duration of the loop.
 */
package com.pelrovan.hudble.client;

class WriteQueueTask implements Runnable {
    final HudCommandSender owner;

    WriteQueueTask(HudCommandSender owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.sending = true;
        while (owner.pendingChunks.size() > 0 && owner.device != null && !owner.stopped) {
            try {
                byte[] bytes = owner.pendingChunks.get(0);
                a.a.a.a_2.a().a(owner.device, "0000fee9-0000-1000-8000-00805f9b34fb", "d44bc439-abfd-45a2-b575-925416129600", bytes, new WriteCallback(this));
                // Removed only after the call returns without throwing; a throwing call leaves the
                // chunk at the head, where it is tried again on the next pass.
                owner.pendingChunks.remove(0);
                Thread.sleep(70);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        owner.sending = false;
    }
}
