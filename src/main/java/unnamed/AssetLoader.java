/*
 * Holds what is needed to load one named asset: an executor, a listener, the target File and
 * SDK-specific byte data, all chosen once in the constructor. openAsset opens an asset through
 * AssetManager and tells the listener about a compressed asset. dispatch moves work onto the
 * executor. The mutable fields loaded, data and chunks carry state that other code fills in.
 */
package unnamed;

import android.content.res.AssetManager;
import android.os.Build;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.Serializable;
import java.util.concurrent.Executor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class AssetLoader {
   @NotNull
   public final Executor executor;
   @NotNull
   public final Listener listener;
   @NotNull
   public final File file;
   @Nullable
   public final byte[] keyBytes;
   public boolean loaded;
   @NotNull
   public final String fileName;
   @Nullable
   public byte[] data;
   @Nullable
   public AssetChunk[] chunks;

   public AssetLoader(@Nullable AssetManager assetManager, @NotNull Executor executor, @NotNull Listener listener, @NotNull String fileName, @NotNull File file) {
      super();
      this.executor = executor;
      this.listener = listener;
      this.fileName = fileName;
      this.file = file;
      int sdk = Build.VERSION.SDK_INT;
      byte[] raw = null;
      // Only SDK levels 30 to 33 have matching byte data; others keep null.
      if (sdk <= 33) {
         switch (sdk) {
            case 30 -> raw = VersionBytes.forSdk30;
            case 31, 32, 33 -> raw = VersionBytes.forSdk31;
         }
      }

      this.keyBytes = raw;
   }

   @Nullable
   public final FileInputStream openAsset(@Nullable AssetManager assetManager, @NotNull String fileName) throws IOException {
      // openFd throws FileNotFoundException for an asset stored compressed in the package. The
      // listener's onComplete runs only when the message contains "compressed". Every
      // FileNotFoundException returns null, and other IOExceptions reach the caller.
      try {
         return assetManager.openFd(fileName).createInputStream();
      } catch (FileNotFoundException e) {
         String message = e.getMessage();
         if (message != null && message.contains("compressed")) {
            this.listener.onComplete();
         }

         return null;
      }
   }

   public final void dispatch(int position, Serializable data) {
      // The position and payload are bundled into a DeferredDispatch and handed to the executor,
      // so the work runs when and on whatever thread the executor chooses, not inside this call.
      DeferredDispatch deferredDispatch = new DeferredDispatch(this, position, data);
      this.executor.execute(deferredDispatch);
   }
}
