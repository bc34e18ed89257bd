/*
 * Holds one cached feed, keyed by its URL, and fills it either by parsing a file in local storage
 * or by asking the owning FeedCache's provider. Both loaders write the shared feed field and
 * return a Result code, and a feed with no entries counts as a failure. The cache field has to be
 * set, by the factory or by FeedCache.put, before either loader runs, because both reach the
 * provider through it. Removing the ref drops the feed, so isDataLoaded becomes false.
 */
package com.cyvotia.app807508.feed.cache;

import android.content.Context;

import com.cyvotia.app807508.SystemManager;
import com.cyvotia.app807508.cache.Result;
import com.cyvotia.app807508.cache.remote.RemoteCachePersistable;
import com.cyvotia.app807508.error.ErrorHandler;
import com.cyvotia.app807508.event.ICallback;
import com.cyvotia.app807508.feed.IFeedRef;
import com.cyvotia.app807508.feed.components.Feed;
import com.cyvotia.app807508.feed.provider.FeedProviderResult;
import com.cyvotia.app807508.systems.LogSystem;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.DOMException;
import org.xml.sax.SAXException;

public class CacheFeedRef extends RemoteCachePersistable implements IFeedRef {

	/**
	 * Section title, read and written only through getSection and setSection.
	 */
	private String title;
	/**
	 * Set by either loader, even to a feed with no entries, and cleared by onRemove.
	 */
	private Feed feed;
		
	/**
	 * Owning cache, whose FeedCacheProvider supplies both the reader and the remote data source.
	 */
	private FeedCache cache;
	
	@Override
	public Feed getFeed() {
		return feed;	
	}

	@Override
	public boolean isDataLoaded(Context c) {
		return feed != null;
	}

	@Override
	public boolean onRemove(Context c, boolean expired) {
		feed = null;
		return super.onRemove(c, expired);
	}
	
	@Override
	public boolean save(Context c) throws Exception {
		return(true);
	}

	@Override
	protected <T> int loadFromLocalStore(Context c, ICallback<T> callback) {
		int retVal;
		// The file location comes from the superclass, so the ref does not choose its own path.
		File feedFile = getFile(c);
		
		LogSystem.getLogger().debug("Loading feed from [" + feedFile.getAbsolutePath() + "]");
		
		// Make sure the file is okay
		if(feedFile.exists()) {
			
			// Load up the data
			FileInputStream fis = null;
			try {
				
				// Open the file
				fis = new FileInputStream(feedFile);
				
				// Read in the feed
				feed = cache.getFeedProvider().getReader().read(url, fis);
				
				// Determine the return code and set the data as loaded
				if( feed != null && feed.getEntries() != null && feed.getEntries().size() > 0 ) {
					retVal = Result.RESULT_SUCCESS_FILE;
					
					// It worked, now go check if it's old
					long timeLimit = SystemManager.getInstance().getConfigSystem().getSysConfig().getLongProperty("feed.max.life", -1L);
					if( timeLimit > 0 ) {
						// Go check the last modified time of the file
						long expiration = feedFile.lastModified();
						// Age is measured from the file's last modified time. With a limit of
						// 3600000 and a file written two hours ago, timeDiff is about 7200000, so
						// the result becomes RESULT_SUCCESS_EXPIRED while the parsed feed stays
						// loaded.
						long timeDiff = System.currentTimeMillis() - expiration;
						if( timeDiff > timeLimit ) {
							retVal = Result.RESULT_SUCCESS_EXPIRED;
						}
					}
				}
				else {
					retVal = Result.RESULT_FAIL_NOT_FOUND;
				}
			}
			catch( FileNotFoundException ex ) {
				retVal = Result.RESULT_FAIL_NOT_FOUND;
				ErrorHandler.handleException(ex);
			}
			catch( SAXException ex ) {
				retVal = Result.RESULT_FAIL_BAD_FEED;
				ErrorHandler.handleException(ex);
			}
			catch( DOMException ex ) {
				retVal = Result.RESULT_FAIL_BAD_FEED;
				ErrorHandler.handleException(ex);
			}
			catch (ParserConfigurationException ex) {
				retVal = Result.RESULT_FAIL_INTERNAL_ERROR;
				ErrorHandler.handleException(ex);
			}
			catch (IOException ex) {
				retVal = Result.RESULT_FAIL_IO_ERROR;
				ErrorHandler.handleException(ex);
			}
			catch( Exception ex ) {
				retVal = Result.RESULT_FAIL_UNKNOWN;
				ErrorHandler.handleException(ex);
			}		
			finally {
				
				// Cleanup
				if (fis != null) {
					try {
						fis.close();
					}
					catch (IOException ex) {
						ErrorHandler.handleException(ex);
					}
				}
			}
		}
		else {
			LogSystem.getLogger().debug("File [" + feedFile.getAbsolutePath() + "] does not exist");
			retVal = Result.RESULT_FAIL_NOT_FOUND;
		}
			
		return(retVal);
	}

	@Override
	protected <T> int loadFromProvider(Context c, ICallback<T> callback) {
		int retVal;
		if (cache.getFeedProvider() != null) {
			// The provider receives this ref and the caller's callback, so it can act on both.
			FeedProviderResult result = cache.getFeedProvider().getData(c, this, callback);
			retVal = result.getResult();
			
			// When the provider returns no data, its own result code is passed through unchanged
			// and the existing feed is kept.
			if( result.getData() != null ) {
				
				feed = result.getData();
				
				// Returned data always replaces the feed field. A feed with zero entries is
				// therefore stored, but the result is still RESULT_FAIL_BAD_FEED.
				if( feed != null && feed.getEntries() != null && feed.getEntries().size() > 0 ) {
					retVal = Result.RESULT_SUCCESS;
				}
				else {
					retVal = Result.RESULT_FAIL_BAD_FEED;
				}	
			}
		}
		else {
			retVal = Result.RESULT_FAIL_NO_PROVIDER;
		}
		return(retVal);
	}

	public final FeedCache getCache() {
		return cache;
	}

	protected final void setCache(FeedCache cache) {
		this.cache = cache;
	}

	@Override
	public final String getSection() {
		return title;
	}

	@Override
	public final void setSection(String title) {
		this.title = title;
	}


}
