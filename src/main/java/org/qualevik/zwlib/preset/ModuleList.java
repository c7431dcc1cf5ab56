/*
 * Keeps an ordered list of ModulePreset entries as two index-aligned lists of keys and nodes, and
 * derives a folder tree from them. Each node names a parent, and a folder names the key under
 * which its children are grouped. A node whose parent is not a present folder sits at the top
 * level. Each mutator sets dirty, and getSortedNodes and getChildren rebuild the tree index while
 * it is set. moveAfter reorders a node together with its subtree by removing and reinserting
 * entries.
 */
package org.qualevik.zwlib.preset;

import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;

public class ModuleList {

    /**
     * keys and nodes must keep equal length and matching positions, since lookups by key use the
     * position in keys to read nodes.
     */
    private LinkedList<String> keys;
    private LinkedList<ModulePreset> nodes;

    private LinkedList<ModulePreset> sortedNodes;
    /**
     * Maps a folder's getFolderParentName, or rootKey for top-level nodes, to its direct children
     * in nodes order.
     */
    private HashMap<String, LinkedList<ModulePreset>> childrenByParent;
    private boolean dirty;

    final String rootKey = "ROOT";

    protected ModuleList() {
        keys = new LinkedList<String>();
        nodes = new LinkedList<ModulePreset>();

        sortedNodes = new LinkedList<ModulePreset>();
        childrenByParent = new HashMap<String, LinkedList<ModulePreset>>();
        dirty = true;
    }

    protected LinkedList<ModulePreset> getSortedNodes() {
        if (dirty) {
            rebuildIndex();
        }
        return sortedNodes;
    }

    /**
     * A null parent, a non-folder, or a folder whose name has no index entry all resolve to the
     * root. Without descendants, the index's own list is returned; with them, a new list is built
     * in depth-first order.
     */
    protected LinkedList<ModulePreset> getChildren(ModulePreset parent, boolean descendants) {
        if (dirty) {
            rebuildIndex();
        }

        String parentKey = rootKey;
        if (parent != null && parent.isFolder() && childrenByParent.containsKey(parent.getFolderParentName())) {
            parentKey = parent.getFolderParentName();
        }

        LinkedList<ModulePreset> result;
        if (!descendants) {
            result = childrenByParent.get(parentKey);
        } else {
            result = new LinkedList<ModulePreset>();
            LinkedList<ModulePreset> children = childrenByParent.get(parentKey);
            for (ModulePreset child : children) {
                addWithDescendants(result, child);
            }
        }

        return result;
    }

    /**
     * Child lists are cleared in place rather than replaced, so lists returned earlier by
     * getChildren show the new contents.
     */
    private void rebuildIndex() {
        synchronized (sortedNodes) {
            if (!childrenByParent.containsKey(rootKey)) {
                childrenByParent.put(rootKey, new LinkedList<ModulePreset>());
            } else {
                childrenByParent.get(rootKey).clear();
            }


            HashSet<String> folderNames = new HashSet<String>();
            for (ModulePreset mp : nodes) {
                if (mp.isFolder()) {
                    String name = mp.getFolderParentName();
                    folderNames.add(name);
                    if (!childrenByParent.containsKey(name)) {
                        childrenByParent.put(mp.getFolderParentName(), new LinkedList<ModulePreset>());
                    } else {
                        childrenByParent.get(name).clear();
                    }
                }
            }

            // A node goes under its parent only if that name belongs to a folder in the current
            // nodes. Otherwise, including a null parent, it becomes top-level.
            for (ModulePreset mp : nodes) {
                String parent = mp.getParentName();
                if (parent == null || !folderNames.contains(parent) || !childrenByParent.containsKey(parent)) {
                    childrenByParent.get(rootKey).addLast(mp);
                    continue;
                }
                childrenByParent.get(parent).addLast(mp);
            }

            sortedNodes.clear();
            // The result is depth-first from the top-level nodes in nodes order, with each folder
            // followed by its descendants.
            for (ModulePreset mp : childrenByParent.get(rootKey)) {
                addWithDescendants(sortedNodes, mp);
            }
            // Appends nodes never reached from the top level, such as two folders naming each
            // other as parent; nodes already placed are skipped.
            for (ModulePreset mp : nodes) {
                addWithDescendants(sortedNodes, mp);
            }
        }
    }

    /**
     * The contains check prevents duplicates and stops recursion on cyclic parent chains, at the
     * cost of a linear scan per call.
     */
    private void addWithDescendants(LinkedList<ModulePreset> list, ModulePreset parent) {
        if (list.contains(parent)) {
            return;
        }

        list.addLast(parent);
        if (!parent.isFolder()) {
            return;
        }

        String name = parent.getFolderParentName();
        if (!childrenByParent.containsKey(name)) {
            return;
        }

        for (ModulePreset child : childrenByParent.get(parent.getFolderParentName())) {
            addWithDescendants(list, child);
        }

    }

    protected int size() {
        return keys.size();
    }

    // Moves the node (with all its descendants if it is a folder) right after the target and its descendants
    protected void moveAfter(ModulePreset source, ModulePreset target) {
        if (source == null) {
            return;
        }

        // Example: keys are A, F, c1, B, and folder F holds c1. Moving F after B removes F and c1
        // and finds B at index 1. It then reinserts F and c1 at 2 and 3, giving A, B, F, c1.
        LinkedList<ModulePreset> compoundMove = new LinkedList<ModulePreset>();

        compoundMove.add(source);
        if (source.isFolder()) {
            LinkedList<ModulePreset> children = getChildren(source, true);
            compoundMove.addAll(children);
        }

        // Removing sets dirty, so the getChildren call on the target below sees the list without
        // the moved entries.
        for (ModulePreset mp : compoundMove) {
            removeByKey(mp.getModuleName());
        }


        // With a null target, or one not found after the removal, the index stays -1 and the group
        // goes to the front. For a folder target, the index moves to its last descendant, so the
        // group lands after the whole subtree.
        int insertionIndex = -1;

        if (target != null) {
            insertionIndex = nodes.indexOf(target);
            if (target.isFolder()) {
                LinkedList<ModulePreset> children = getChildren(target, true);
                if (children.size() > 0) {
                    ModulePreset last = children.getLast();
                    insertionIndex = Math.max(insertionIndex, keys.indexOf(last.getModuleName()));
                }
            }
        }
        insertionIndex++;

        for (ModulePreset mp : compoundMove) {
            keys.add(insertionIndex, mp.getModuleName());
            nodes.add(insertionIndex, mp);
            insertionIndex++;
        }
    }

    protected ModulePreset removeByKey(String key) {
        synchronized (keys) {
            dirty = true;
            ModulePreset result = null;
            int i = keys.indexOf(key);
            if (i >= 0) {
                keys.remove(i);
                result = nodes.remove(i);
            }
            return result;
        }
    }

    /**
     * On an empty list, LinkedList.remove throws NoSuchElementException.
     */
    protected ModulePreset removeFirst() {
        synchronized (keys) {
            dirty = true;
            keys.remove();
            return nodes.remove();
        }
    }

    protected ModulePreset getByIndex(int i) {
        return nodes.get(i);
    }

    protected ModulePreset getByKey(String key) {
        int i = keys.indexOf(key);
        return i >= 0 ? nodes.get(i) : null;
    }

    protected boolean isEmpty() {
        return keys.isEmpty();
    }

    /**
     * Keys are not checked for duplicates: a repeated key is appended again, and getByKey then
     * finds only the first.
     */
    protected void appendNode(String key, ModulePreset mp) {
        synchronized (keys) {
            dirty = true;
            keys.addLast(key);
            nodes.addLast(mp);
        }
    }

    protected void clear() {
        synchronized (keys) {
            dirty = true;
            keys.clear();
            nodes.clear();
        }
    }


}
