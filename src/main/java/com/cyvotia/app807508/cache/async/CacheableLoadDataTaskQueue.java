/*
 * Runs queued load requests one at a time on a single background thread. Each request becomes an
 * AsyncCacheableLoadTask, and the thread blocks on its result before taking the next. enqueue
 * wakes the thread through the Runner's monitor, and with an empty queue the thread waits there
 * until work arrives or stop clears running. start must precede enqueue, because enqueue locks on
 * the runner; isDead becomes true once a runner thread leaves its loop.
 */
package com.cyvotia.app807508.cache.async;

import com.cyvotia.app807508.error.ErrorHandler;
import com.cyvotia.app807508.event.ICallback;

import java.util.concurrent.CancellationException;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutionException;

public final class CacheableLoadDataTaskQueue<T extends IAsyncCacheable<K>, C extends ICallback<T>, K extends Comparable<K>>{
	
	private Runner runner;
		
	private boolean running = false;
	private boolean dead = false;
	
	private ConcurrentLinkedQueue<CacheableLoadDataTask<T,C, K>> queue = new ConcurrentLinkedQueue<CacheableLoadDataTask<T,C, K>>();
	
	public final boolean enqueue(CacheableLoadDataTask<T,C, K> item){
		// Holding the runner's monitor pairs with the locked empty check in Runner.run, so this
		// notify cannot land between that check and wait().
		synchronized (runner) {
			boolean ret =  queue.add(item);
			runner.notifyAll();
			return ret;
		}
	}
	
	public final void start(){
		// Signals a running runner to stop before a new daemon thread replaces it.
		stop();
		runner = new Runner();
		runner.setDaemon(true);
		runner.start();
	}

	public boolean isDead() {
		return dead;
	}
	
	public final void stop(){
		if (running){
			synchronized (runner) {
				running = false;
				cancelAll();
				runner.notifyAll();
			}
		}
	}
	
	
	private AsyncCacheableLoadTask<T,K,C> asynTask;

	/**
	 * Cancels only the load most recently started; queued requests stay in place.
	 */
	public final void cancelLast(){
		if (asynTask != null){
			asynTask.cancel(true);
		}
	}
	
	/**
	 * Drops all pending requests, then cancels the active load.
	 */
	public final void cancelAll(){
		queue.clear();
		cancelLast();
	}
	
	private final class Runner extends Thread{
		
		public Runner(){
			super("CacheableLoadDataTaskQueue");
		}

		public void run() {
			// Set by the thread itself, so running still reads false between start() and the
			// moment the thread begins.
			running = true;
			dead = false;
			while( running ){
				
				while (!queue.isEmpty()){
					CacheableLoadDataTask<T,C, K> task = queue.poll();
					// Each request gets a fresh AsyncTask, because an AsyncTask instance can
					// execute only once.
					asynTask = new AsyncCacheableLoadTask<T,K,C>();
					asynTask.execute(task);
					try {
						// Blocking here keeps loads strictly sequential and in queue order.
						// Interruption and cancellation from cancelLast or stop are expected and
						// are not reported.
						asynTask.get();
					} catch (InterruptedException e) {
					} catch ( CancellationException e ){
					} catch (ExecutionException e) {
						ErrorHandler.handleException(e);
					} catch (Exception e) {
						ErrorHandler.handleException(e);
					}
				}
				
				if (running){
					synchronized (this){
						// Checked again under the lock so a stop that clears running, or a task
						// enqueued since the queue was last seen empty, cannot leave the worker waiting.
						if(running && queue.isEmpty()){
							try{
								wait();
							} catch (InterruptedException ie){} 
						}
					}
				}
			}
			
			// Lets AsyncTTLCache detect a stopped worker and call start again.
			dead = true;
			
		}
		
	}
	
}
