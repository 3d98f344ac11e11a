// Stand-in for OkHttp's EventListener (its failure callback) used by the copied code in
// ConnectionTracker.
package unnamed;

import java.io.IOException;

public interface ExchangeEvents {
    void onFailure(IOException e);
}
