package com.ixvovio.ramadanassistant.service;

/*Callback interface to handle the alarm ringing*/
public interface IMediaPlayerService {
    /**
     * Called by MediaPlayerService after the tone has played four times with no user action.
     */
    public void cancelAlarmFromService();
}
