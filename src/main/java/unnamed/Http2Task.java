/*
 * Runs one of three HTTP/2 connection jobs on a task queue, chosen by kind. Kind 0 hands merged
 * peer settings to the connection listener. Kind 1 hands a new stream to the listener and closes
 * that stream if the listener throws IOException. Any other kind applies a settings frame from a
 * ConnectionReader: it schedules a kind 0 task, acknowledges the frame, then adjusts the open
 * streams' send windows. Every branch ends by returning -1.
 */
package unnamed;

import java.io.IOException;

public final class Http2Task extends NamedItem {
  /**
   * Sets the types that subject and payload hold: Transport and Token for kind 0, Transport and
   * Stream for kind 1, and ConnectionReader and Settings for any other value.
   */
  public final int kind;

  public final Object subject;

  public final Object payload;

  public Http2Task(String format, Object task, Object owner, int kind) {
    super(format, true);
    this.kind = kind;
    this.subject = task;
    this.payload = owner;
  }

  @Override
  public final long getSize() {
    switch (this.kind) {
      case 0:
        {
          Transport http2Connection = (Transport) this.subject;
          http2Connection.listener.onSettings(http2Connection, (Settings) ((Token)
           this.payload).value);
          return -1;
        }
      case 1:
        {
          try {
            // Lets the IOException handler below compile against unchecked callees.
            if (false) {
              throw (IOException) null;
            }
            ((Transport) this.subject).listener.onStream(
             ((Stream) this.payload));
          } catch (IOException e) {
            Platform.INSTANCE.getClass();
            Platform.log("Http2Connection.Listener failure for " +
             ((Transport) this.subject).name, 4, e);
            try {
              if (false) {
                throw (IOException) null;
              }
              ((Stream) this.payload).close(2, e);
            } catch (IOException ignored) {
            }
          }
          return -1;
        }
      default:
        {
          ConnectionReader reader = (ConnectionReader) this.subject;
          Settings settings = (Settings) this.payload;
          Token settingsRef = new Token();
          Transport connection = reader.connection;
          long delta;
          Stream[] remoteStreams;
          // The writer lock is taken first, then the connection lock. Holding the writer lock
          // through both the peerSettings swap and the ack keeps other threads that take the
          // writer lock from writing between them.
          synchronized (connection.writer) {
            synchronized (connection) {
              Settings peerSettings = connection.peerSettings;
              Settings merged = new Settings();
              // Copies every bit set in the old peer settings, then the next loop overwrites with
              // the new frame: old bits 1 and 4 plus new bits 4 and 7 give bits 1, 4 and 7, with
              // index 4 taken from the new frame.
              for (int i = 0; i < 10; i++) {
                int bit = 1 << i;
                int mask = peerSettings.mask;
                if ((mask & bit) != 0) {
                  merged.set(i, peerSettings.values[i]);
                }
              }
              for (int index = 0; index < 10; index++) {
                if (((1 << index) & settings.mask) != 0) {
                  merged.set(index, settings.values[index]);
                }
              }
              settingsRef.value = merged;
              delta = (long) ((Settings) settingsRef.value).size() - peerSettings.size();
              // Streams are copied into an array under the lock, so the window update below, which
              // runs after the locks are released, never reads the live map.
              if (delta != 0 && !connection.streams.isEmpty()) {
                remoteStreams = (Stream[]) connection.streams.values().toArray(
                 new Stream[0]);
              } else {
                remoteStreams = null;
              }
              Settings newSettings = (Settings) settingsRef.value;
              connection.peerSettings = newSettings;
              TaskQueue queue = connection.settingsQueue;
              String str = connection.name +
               " onSettings";
              queue.schedule(new Http2Task(
               str, (Object) connection, (Object) settingsRef, 0), 0L);
            }
            try {
              connection.writer.ackSettings(
               ((Settings) settingsRef.value));
            } catch (IOException e) {
              connection.close(2, 2, e);
            }
          }
          if (remoteStreams != null) {
            for (Stream http2Stream : remoteStreams) {
              synchronized (http2Stream) {
                http2Stream.sendWindow += delta;
                // Delta may be negative; only growth wakes threads waiting on the stream's
                // monitor.
                if (delta > 0) http2Stream.notifyAll();
              }
            }
          }
          return -1;
        }
    }
  }
}
