/*
 * Refuses binding by returning null from onBind and does nothing else, so only its running state
 * carries meaning.
 */
package zenmerel.video.christams.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * One of the two services whose running sends the user to the progress screen.
 */
public class ImageCreatorService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
