package com.galmeto.live.room;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The live room screens' base: the room on screen.
 */
public abstract class BaseLiveRoomActivity extends AppCompatActivity {
    public static String roomId;
}
