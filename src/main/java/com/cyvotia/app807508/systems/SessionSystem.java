/*
 * Records app sessions by queuing them locally and sending them from a daemon thread through a URL
 * transport. Creation restores the saved queue, sets up the transport and starts the sender. On
 * the very first run it also stores and queues a new-download record. Each start restores the
 * queue again, queues an OPEN session unless one was opened within the last ten seconds, and then
 * wakes the sender. The sender drains the queue and deletes the local copy of each session the
 * transport accepted. It then waits until it is woken or finished.
 */
package com.cyvotia.app807508.systems;

import android.content.Context;

import com.cyvotia.app807508.error.ErrorHandler;
import com.cyvotia.app807508.session.ISessionTransport;
import com.cyvotia.app807508.session.NewDownload;
import com.cyvotia.app807508.session.Session;
import com.cyvotia.app807508.session.SessionQueue;
import com.cyvotia.app807508.session.SessionType;
import com.cyvotia.app807508.session.transport.UrlSessionTransport;

public class SessionSystem extends BaseSystem {

	private Sender sender = null;

	private ISessionTransport transport;
	public final ISessionTransport getTransport() {
		return transport;
	}

	public final void setTransport(ISessionTransport transport) {
		this.transport = transport;
	}

	private SessionQueue queue;

	/**
	 * Holds the start time in milliseconds of the last opened session. Starting at -1 lets the
	 * first start pass the ten-second check.
	 */
	private long lastTime = -1;

	/**
	 * Destroys the stored session queue
	 */
	public final void clear(Context context) {
		if (this.queue != null) {
			this.queue.destroy(context);
		}
	}

	@Override
	protected synchronized boolean doOnCreate(Context context) throws Exception {
		this.queue = new SessionQueue();
		this.queue.restore(context);
		
		UrlSessionTransport trans = new UrlSessionTransport();
		trans.init(context);
		this.setTransport(trans);

		// A sender from an earlier creation is told to finish before the replacement starts, so
		// the old thread stops looping.
		if (this.sender != null) {
			this.sender.finish();
		}
		this.sender = new Sender(context);
		this.sender.setDaemon(true);
		this.sender.start();

		/*
		 * Record the first launch only once
		 */
		NewDownload newUserSession = new NewDownload();
		if (!newUserSession.exists(context)) {
			newUserSession.save(context);
			queue.enqueue(newUserSession);
			sender.wake();
		}

		return true;
	}

	@Override
	public void onStart(Context context) throws Exception {
		super.onStart(context);
		onSessionStart(context);
	}

	@Override
	protected void doOnDestroy(Context context) throws Exception {
		if (this.sender != null) {
			this.sender.finish();
			this.sender = null;
		}
	}

	public void onSessionStart(Context context) throws Exception {
		this.queue.restore(context);
		long time = System.currentTimeMillis();
		
		// Open at most one session within ten seconds
		if (time - lastTime > 10000) {
			lastTime = time;
			
			Session currentSession = new Session(SessionType.OPEN);
			currentSession.start();
			currentSession.save(context);
			
			this.queue.enqueue(currentSession);
		}
		this.sender.wake();
	}

	public int getSessionQueueSize() {
		return this.queue.size();
	}

	private final class Sender extends Thread {
		private Context context;
		private boolean running = true;

		public Sender(Context context) {
			super("Session Sender");
			this.context = context;
		}

		@Override
		public void run() {
			while (running) {
				while (!queue.isEmpty() && running) {
					Session session = queue.dequeue();
					// A session that is skipped here has already been dequeued and is not queued
					// again. The same error is logged whether the transport is missing or
					// shouldSend refused.
					if (transport != null && session.shouldSend()) {
						try {
							LogSystem.getLogger().info("Recording session of type [" + session.getSessionType() + "] " + session.getStartTimeMS());
							// The local record is destroyed only after a successful send. A failed
							// or throwing send leaves the stored copy in place.
							if (transport.send(context, session)) {
								if (session.destroy(context)) {
									LogSystem.getLogger().info("Destroyed local session record " + session.getStartTimeMS());
								}
							}
						} catch (Exception e) {
							ErrorHandler.handleSimpleWarning("Failed to record session", e);
						}
					} else {
						LogSystem.getLogger().error("No transport for session recording");
					}
				}
				// running and the queue are checked under the same lock that finish() and wake()
				// take, so the thread never starts waiting after finish has run or a session was
				// queued.
				synchronized (this) {
					if (running && queue.isEmpty()) {
						try {
							this.wait();
						} catch (InterruptedException e) {

						}
					}
				}
			}
		}

		public synchronized void finish() {
			running = false;
			notifyAll();
		}

		public synchronized void wake() {
			notifyAll();
		}

	}

	/**
	 * True from when the sender is made until finish is called.
	 */
	public final boolean isRunning() {
		return this.sender != null && this.sender.running;
	}

}
