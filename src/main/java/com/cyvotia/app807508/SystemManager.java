package com.cyvotia.app807508;

import android.content.Context;

import com.cyvotia.app807508.error.ErrorHandler;
import com.cyvotia.app807508.systems.AdSystem;
import com.cyvotia.app807508.systems.AnalyticsSystem;
import com.cyvotia.app807508.systems.AudioSystem;
import com.cyvotia.app807508.systems.CacheSystem;
import com.cyvotia.app807508.systems.ConfigSystem;
import com.cyvotia.app807508.systems.ConnectionSystem;
import com.cyvotia.app807508.systems.DeviceSystem;
import com.cyvotia.app807508.systems.FeedSystem;
import com.cyvotia.app807508.systems.HistorySystem;
import com.cyvotia.app807508.systems.IAppSystem;
import com.cyvotia.app807508.systems.LocationSystem;
import com.cyvotia.app807508.systems.LogSystem;
import com.cyvotia.app807508.systems.MessageSystem;
import com.cyvotia.app807508.systems.ORMSystem;
import com.cyvotia.app807508.systems.SessionSystem;
import com.cyvotia.app807508.systems.StorageSystem;
import com.cyvotia.app807508.systems.ViewSystem;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Singleton registry that holds the app's subsystems under integer IDs and fans lifecycle
 * callbacks out to them. The first getInstance call constructs and registers every system. Lookups
 * go through a TreeMap by ID, while lifecycle calls walk a list in registration order, which is
 * not ID order: ORM, 130, is registered sixth. onCreate saves a reversed copy of that list so
 * onDestroy tears systems down in the opposite order. A throw from one system goes to ErrorHandler
 * and the loop moves on. onDestroy clears the registry and the initialized flag, so the next
 * getInstance builds fresh system objects.
 */
public class SystemManager implements IAppSystem{

    /**
     * These IDs are only map keys. Lifecycle order comes from the order of addSystem calls in
     * init, not from these values.
     */
    public static int LOG_SYSTEM = 10;
    public static int DEVICE_SYSTEM = 20;
    public static int CONFIG_SYSTEM = 30;
    public static int STORAGE_SYSTEM = 40;
    public static int CACHE_SYSTEM = 50;
    public static int MESSAGE_SYSTEM = 60;
    public static int HISTORY_SYSTEM = 70;
    public static int AD_SYSTEM = 80;
    public static int ANALYTICS_SYSTEM = 90;
    public static int VIEW_SYSTEM = 100;
    public static int SESSION_SYSTEM = 110;
    public static int CONNECTION_SYSTEM = 120;
    public static int ORM_SYSTEM = 130;
    public static int FEED_SYSTEM = 140;
    public static int LOCATION_SYSTEM = 150;
    public static int AUDIO_SYSTEM = 160;


    /**
     * The instance is created when the class loads, but it stays empty until getInstance runs
     * init.
     */
    private static SystemManager instance = new SystemManager();

    private Map<Integer, IAppSystem> systemMap = new TreeMap<Integer, IAppSystem>();
    /**
     * Lifecycle order list, kept in step with systemMap by addSystem and replaceSystem.
     */
    private List<IAppSystem> systemSet = Collections.synchronizedList(new LinkedList<IAppSystem>());
    /**
     * Reversed copy of systemSet. It is rebuilt only in onCreate and read only by onDestroy, so
     * onDestroy reaches only the systems present at the last onCreate, and none if onCreate never
     * ran.
     */
    private List<IAppSystem> systemSetReversed = Collections.synchronizedList(new LinkedList<IAppSystem>());
    private boolean initialized = false;


    private SystemManager(){}

    /**
     * Builds the registry on the first call, and again after onDestroy has cleared the initialized
     * flag.
     */
    public static SystemManager getInstance(){
        if(!instance.initialized){
            instance.init();
        }
        return instance;
    }

    /**
     * Lifecycle loops skip any system whose isAutoInit returns false.
     */
    @Override
    public boolean isAutoInit() {
        return true;
    }

    /**
     * The order of these calls is the create, start, stop, pause and resume order: log first, then
     * device and config, audio last. Moving a line changes which systems already exist when later
     * ones are created.
     */
    private void init(){

        instance.addSystem(LOG_SYSTEM, new LogSystem());
        instance.addSystem(DEVICE_SYSTEM, new DeviceSystem());
        instance.addSystem(CONFIG_SYSTEM, new ConfigSystem());
        instance.addSystem(STORAGE_SYSTEM, new StorageSystem());
        instance.addSystem(CACHE_SYSTEM, new CacheSystem());
        instance.addSystem(ORM_SYSTEM, new ORMSystem());
        instance.addSystem(MESSAGE_SYSTEM, new MessageSystem());
        instance.addSystem(HISTORY_SYSTEM, new HistorySystem());
        instance.addSystem(AD_SYSTEM, new AdSystem());
        instance.addSystem(ANALYTICS_SYSTEM, new AnalyticsSystem());
        instance.addSystem(VIEW_SYSTEM, new ViewSystem());
        instance.addSystem(SESSION_SYSTEM, new SessionSystem());
        instance.addSystem(CONNECTION_SYSTEM, new ConnectionSystem());
        instance.addSystem(FEED_SYSTEM, new FeedSystem());
        instance.addSystem(LOCATION_SYSTEM, new LocationSystem());
        instance.addSystem(AUDIO_SYSTEM, new AudioSystem());
        initialized = true;
    }

    /* BEGIN SYSTEM LOOKUPS */
    public LogSystem getLogSystem(){
        // Each getter casts the stored entry. An unregistered ID gives null, and a system of
        // another class installed with replaceSystem makes the cast throw ClassCastException.
        return (LogSystem)instance.getSystem(LOG_SYSTEM);
    }

    public DeviceSystem getDeviceSystem(){
        return (DeviceSystem)instance.getSystem(DEVICE_SYSTEM);
    }

    public ConfigSystem getConfigSystem(){
        return (ConfigSystem)instance.getSystem(CONFIG_SYSTEM);
    }

    public StorageSystem getStorageSystem(){
        return (StorageSystem)instance.getSystem(STORAGE_SYSTEM);
    }

    public CacheSystem getCacheSystem(){
        return (CacheSystem)instance.getSystem(CACHE_SYSTEM);
    }

    public MessageSystem getMessageSystem(){
        return  (MessageSystem)instance.getSystem(MESSAGE_SYSTEM);
    }

    public HistorySystem getHistorySystem(){
        return  (HistorySystem)instance.getSystem(HISTORY_SYSTEM);
    }

    public AdSystem getAdSystem() {
        return (AdSystem)instance.getSystem(AD_SYSTEM);
    }

    public AnalyticsSystem getAnalyticsSystem() {
        return (AnalyticsSystem)instance.getSystem(ANALYTICS_SYSTEM);
    }

    public ViewSystem getViewSystem() {
        return (ViewSystem)instance.getSystem(VIEW_SYSTEM);
    }

    public SessionSystem getSessionSystem() {
        return (SessionSystem)instance.getSystem(SESSION_SYSTEM);
    }

    public ConnectionSystem getConnectionSystem() {
        return (ConnectionSystem)instance.getSystem(CONNECTION_SYSTEM);
    }

    public ORMSystem getORMSystem() { return (ORMSystem)instance.getSystem(ORM_SYSTEM);}

    public FeedSystem getFeedSystem(){return (FeedSystem)instance.getSystem(FEED_SYSTEM);}

    public LocationSystem getLocationSystem(){return (LocationSystem)instance.getSystem(LOCATION_SYSTEM);}

    public AudioSystem getAudioSystem(){return (AudioSystem)instance.getSystem(AUDIO_SYSTEM);}
    /* END SYSTEM LOOKUPS */

    private void addSystem(int id, IAppSystem system){
        this.systemMap.put(id, system);
        this.systemSet.add(system);
    }
    /**
     * Overwrites the map entry and appends the new system to the end of the lifecycle list, so it
     * runs after all others. If the ID was unused, current is null, the remove fails and only a
     * warning is logged; the new system is still added. The reversed list picks it up only at the
     * next onCreate.
     */
    public void replaceSystem(int id, IAppSystem system){
        IAppSystem current = this.systemMap.get(id);
        this.systemMap.put(id, system);
        if(!this.systemSet.remove(current)){
            LogSystem.getLogger().warn("Could not locate existing system with ID ["+id+"] during replace");
        }
        this.systemSet.add(system);
    }
    /**
     * Unchecked cast: the caller's target type decides, so a type mismatch surfaces at the
     * caller's assignment rather than here.
     */
    public <T extends IAppSystem> T getSystem(int id){
        return (T)systemMap.get(id);
    }


    @Override
    public synchronized void onCreate(Context context) {
        // Note: Call systems in order of lookup
        systemSetReversed.clear();
        systemSetReversed.addAll(systemSet);
        // For example, registration order log, device, …, audio becomes audio, …, device, log for
        // onDestroy.
        Collections.reverse(systemSetReversed);

        for(IAppSystem system : systemSet){
            // Each system is isolated: a throw is handed to ErrorHandler and the remaining systems
            // are still created.
            try{
                if(system.isAutoInit()){
                    LogSystem.getLogger().info("Creating " + system.getClass().getSimpleName());
                    system.onCreate(context);
                }
            }catch (Exception e){
                ErrorHandler.handleException(e);
            }
        }
        LogSystem.getLogger().info("System Manager Created");
    }

    @Override
    public synchronized void onDestroy(Context context) {
        // Note: Call systems in reverse order of creation
        for(IAppSystem system : systemSetReversed){
            try{
                if(system.isAutoInit()){
                    LogSystem.getLogger().info("Destroying " + system.getClass().getSimpleName());
                    system.onDestroy(context);
                }
            }catch (Exception e){
                ErrorHandler.handleException(e);
            }
        }
        // systemSetReversed is left untouched here; the next onCreate rebuilds it.
        this.systemMap.clear();
        this.systemSet.clear();
        // With the flag cleared, the next getInstance registers new system instances under the
        // same IDs.
        initialized = false;

        LogSystem.getLogger().info("System Manager Destroyed");
    }

    @Override
    public synchronized void onStart(Context context) {
        // Note: Call systems in order of creation and lookup
        for(IAppSystem system : systemSet){
            try{
                if(system.isAutoInit()){
                    system.onStart(context);
                }
            }catch (Exception e){
                ErrorHandler.handleException(e);
            }
        }
    }

    @Override
    public synchronized void onStop(Context context) {
        // Note: Call systems in order of creation and lookup
        for(IAppSystem system : systemSet){
            try{
                if(system.isAutoInit()){
                    system.onStop(context);
                }
            }catch (Exception e){
                ErrorHandler.handleException(e);
            }
        }
    }

    @Override
    public synchronized void onPause(Context context) {
        // Note: Call systems in order of creation and lookup
        for(IAppSystem system : systemSet){
            try{
                if(system.isAutoInit()){
                    system.onPause(context);
                }
            }catch (Exception e){
                ErrorHandler.handleException(e);
            }
        }
    }

    @Override
    public synchronized void onResume(Context context) {
        // Note: Call systems in order of creation and lookup
        for(IAppSystem system : systemSet){
            try{
                if(system.isAutoInit()){
                    system.onResume(context);
                }
            }catch (Exception e){
                ErrorHandler.handleException(e);
            }
        }
    }
}
