/*
 * Runs one-shot and per-second timers with RxJava and reports them through TimerListener on the
 * Android main thread. startCountdown ticks once per second for a given count and then calls
 * onFinish. startDelayed fires a single tick after a delay and then finishes. Both keep their
 * subscription in the shared disposable field, which cancel() disposes, and a new countdown first
 * cancels whatever that field holds. formatTime turns a number of seconds into a zero-padded clock
 * string.
 */
package com.lanbetra.now.util;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;

import java.util.concurrent.TimeUnit;

public class CountdownTimer {

    /**
     * When true, each tick reports the seconds left; when false, each tick reports totalSeconds
     * unchanged. The flag is read on every tick, so switching it takes effect during a running
     * countdown.
     */
    private boolean countDown = true;

    /**
     * Set to the requested count when a countdown starts, then overwritten with each value passed
     * to onTick; the non-counting mode keeps reporting it.
     */
    private long totalSeconds;

    public void setCountDown(boolean countDown) {
        this.countDown = countDown;
    }

    /**
     * Holds only the most recent subscription from either start method, so cancel() stops only
     * that one.
     */
    private Disposable disposable;

    public void startDelayed(long delaySeconds, TimerListener listener) {
        // The timer counts its argument in milliseconds, emits a single 0L and then completes, so
        // the listener sees onTick(0) followed by onFinish.
        Observable.timer(delaySeconds, TimeUnit.MILLISECONDS).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Object>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {
                disposable = d;
            }

            @Override
            public void onNext(@NonNull Object o) {
                if (listener != null) {
                    listener.onTick((Long) o);
                }
            }

            @Override
            public void onError(@NonNull Throwable e) {
                if (listener != null) {
                    listener.onFinish();
                }
                cancel();
            }

            @Override
            public void onComplete() {
                if (listener != null) {
                    listener.onFinish();
                }
                cancel();
            }
        });
    }

    /**
     * 开始倒计时
     *
     * @param seconds  倒计时的s
     * @param listener listener
     */
    public void startCountdown(final long seconds, final TimerListener listener) {
        // Disposing the previous subscription before starting keeps an earlier countdown from
        // ticking alongside this one.
        cancel();
        // A zero count finishes at once without any tick.
        if (seconds == 0) {
            if (listener != null) {
                listener.onFinish();
            }
            return;
        }

        totalSeconds = seconds;
        // interval emits 0, 1, 2, ... one second apart, starting immediately, and take stops after
        // seconds values. With seconds 3 the map yields 3, 2, 1, so onTick never receives 0 and
        // onFinish follows the last tick.
        Observable.interval(0, 1, TimeUnit.SECONDS).take(seconds).observeOn(AndroidSchedulers.mainThread()).map(new Function() {
            @Override
            public Object apply(Object o) throws Exception {
                if (countDown) {
                    return seconds - (Long) o;
                }
                return totalSeconds;
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Object>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {
                disposable = d;
            }

            @Override
            public void onNext(@NonNull Object o) {
                Long aLong = (Long) o;
                if (listener != null) {
                    listener.onTick(aLong);
                    totalSeconds = aLong;
                }
            }

            @Override
            public void onError(@NonNull Throwable e) {
                if (listener != null) {
                    listener.onFinish();
                }
                cancel();
            }

            @Override
            public void onComplete() {
                if (listener != null) {
                    listener.onFinish();
                }
                cancel();
            }
        });
    }

    /**
     * 取消倒计时
     */
    public void cancel() {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    /**
     * Formats seconds as mm:ss under an hour and hh:mm:ss from 3600 on, padding each part to two
     * digits. For example, 75 gives "01:15", and 3725 gives hour 1, remainder 125, minute 2 and
     * second 5, so "01:02:05". Hours of 100 or more print in full, as in "100:00:00".
     */
    public static String formatTime(long time) {
        if (time < 10) {
            return "00:0" + time;
        }

        if (time < 60) {
            return "00:" + time;
        }

        if (time < 3600) {
            long min = time / 60;
            long sec = time - 60 * min;

            if (min < 10) {
                if (sec < 10) {
                    return "0" + min + ":0" + sec;
                }

                return "0" + min + ":" + sec;
            } else {
                if (sec < 10) {
                    return min + ":0" + sec;
                }

                return min + ":" + sec;
            }
        } else {
            long hour = time / 3600;
            long t = time - 3600 * hour;
            long min = t / 60;
            long sec = t - 60 * min;

            if (hour < 10) {
                if (min < 10) {
                    if (sec < 10) {
                        return "0" + hour + ":0" + min + ":0" + sec;
                    } else {
                        return "0" + hour + ":0" + min + ":" + sec;
                    }

                } else {
                    if (sec < 10) {
                        return "0" + hour + ":" + min + ":0" + sec;
                    } else {
                        return "0" + hour + ":" + min + ":" + sec;
                    }
                }
            } else {
                if (min < 10) {
                    if (sec < 10) {
                        return hour + ":0" + min + ":0" + sec;
                    }
                    return hour + ":0" + min + ":" + sec;
                } else {
                    if (sec < 10) {
                        return hour + ":" + min + ":0" + sec;
                    }

                    return hour + ":" + min + ":" + sec;
                }
            }
        }
    }

    /**
     * Callback for both start methods: onTick carries the value produced for that tick, and
     * onFinish runs on completion or on error.
     */
    public interface TimerListener {
        void onTick(long seconds);

        void onFinish();
    }
}
