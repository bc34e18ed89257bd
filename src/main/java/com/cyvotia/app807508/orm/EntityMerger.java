/*
 * Base for syncing stored entities with an external list: merge splits the external items into
 * creates and updates by identifier, treats stored identifiers missing from the list as deletes,
 * then hands each group to the subclass. Progress goes to the callback as one percentage message
 * per item classified.
 */
package com.cyvotia.app807508.orm;

import com.cyvotia.app807508.event.IMessageCallback;

import java.util.LinkedList;

public abstract class EntityMerger<E extends IEntity<I>, I> {

    /**
     * Example: external ids A, B, C and stored ids B, D give matching {B} and deletions {D};
     * totalItems is 1 + 3 = 4, so A and C are created, B updated and D deleted, with messages 25%,
     * 50%, 75%, 100%.
     */
    public MergeResult merge(java.util.Collection<E> externalList, IMessageCallback callback) {
        MergeResult result = new MergeResult();
        
        //Get the identifiers that match from the supplied list
        java.util.Collection<I> matchingIdentifiers = getMatchingIdentifiers(externalList);
        
        //Then find all the remaining and delete them later on
        java.util.Collection<I> toBeDeletedIdentifiers = getAllIdentifiers();
        if(toBeDeletedIdentifiers != null && matchingIdentifiers != null) {
            // removeAll changes the collection returned by getAllIdentifiers, so subclasses must
            // return a modifiable collection.
            toBeDeletedIdentifiers.removeAll(matchingIdentifiers);
        }
        
        int totalItems = toBeDeletedIdentifiers.size() + externalList.size();
        
        java.util.List<E> toBeCreatedList = new LinkedList<E>();
        java.util.List<E> toBeUpdatedList = new LinkedList<E>();
        java.util.List<I> toBeDeletedList = new LinkedList<I>();
        
        //Loop through the external list and check each identifier
        if(matchingIdentifiers != null && matchingIdentifiers.size() > 0) {
            for(E item: externalList) {
                I identifier = item.getIdentifier();
                //If the identifier is in the list, then we will update it, else we create a new one
                if(!matchingIdentifiers.contains(identifier)) {
                    toBeCreatedList.add(item);
                } else {
                    toBeUpdatedList.add(item);
                }
                matchingIdentifiers.remove(identifier);
                
                //Status
                result.processed++;
                updateStatusMessage(result, callback, totalItems);
            }
            matchingIdentifiers.clear();
        } else {
            // With no matches, every external item is created, and every stored identifier stays
            // in the delete set.
            for(E item: externalList) {
                //Nothing exists in DB currently, so add all of these
                toBeCreatedList.add(item);
                //Status
                result.processed++;
                updateStatusMessage(result, callback, totalItems);
            }    
        } 

        //Delete whatever is left
        if(toBeDeletedIdentifiers.size() > 0) {
            for(I identifier: toBeDeletedIdentifiers) {
                toBeDeletedList.add(identifier);
                //Status
                result.processed++;
                updateStatusMessage(result, callback, totalItems);
            }
        }
        
        //Create new objects
        if(toBeCreatedList.size() > 0) {
            result.created = create(toBeCreatedList);
        }
        
        if(toBeUpdatedList.size() > 0) {
            result.updated = update(toBeUpdatedList);
        }
        
        if(toBeDeletedList.size() > 0) {
            result.deleted = delete(toBeDeletedList);
        }
        
        return result;
    }
    
    /**
     * Percent is processed over totalItems, rounded; for example, 1 of 3 gives 33%.
     */
    private void  updateStatusMessage(MergeResult result, IMessageCallback callback, int totalItems) {
        if(callback != null) {
            callback.onMessage("Updating..." + 
                    String.valueOf(Math.round(((float)result.processed/(float)totalItems)*100)) + "%");
        }
    }
    
    public abstract boolean delete(I identifier);
    public abstract int delete(java.util.Collection<I> list);
    public abstract int update(java.util.Collection<E> list);
    public abstract int create(java.util.Collection<E> list);
    public abstract java.util.Collection<I> getMatchingIdentifiers(java.util.Collection<E> externalList);
    public abstract java.util.Collection<I> getAllIdentifiers();
}
