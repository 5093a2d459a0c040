/*
 * Maps small sound numbers to raw resources and plays each request on its own MediaPlayer, which
 * releases itself when playback finishes. Each getInstance call makes a new manager over the
 * application context.
 */
package unnamed;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.SparseIntArray;

import com.fennomex.step.R;

/**
 * Plays the app's short sound effects by number: 1 = a treasure box opens.
 */
public class SoundManager {

    private final Context context;
    private final SparseIntArray sounds = new SparseIntArray();

    private SoundManager(Context context) {
        this.context = context;
        sounds.put(1, R.raw.sound_box_open);
    }

    public static SoundManager getInstance(Context context) {
        return new SoundManager(context.getApplicationContext());
    }

    /**
     * Unknown numbers play nothing; the player is released when the sound ends.
     */
    public void play(int soundId) {
        int resId = sounds.get(soundId);
        // SparseIntArray.get returns 0 for a missing key, so 0 marks an unknown sound number.
        if (resId == 0) {
            return;
        }
        MediaPlayer player = MediaPlayer.create(context, resId);
        // MediaPlayer.create returns null when the resource cannot be prepared, and the request is
        // then dropped.
        if (player == null) {
            return;
        }
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mp.release();
            }
        });
        player.start();
    }
}
