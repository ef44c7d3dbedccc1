/*
 * Builds organization trees from flat lists by matching each element's parentId against another
 * element's id, storing children through setOrganizations on the passed objects. The instance path
 * takes given roots and a candidate list, and marks each attached id in a map so an element is
 * attached at most once. The static path first finds the roots within one list, then attaches
 * children recursively without marking.
 */
package com.zennolix.forklift.util;

import com.zennolix.forklift.model.Organization;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class OrganizationTreeBuilder {

    private List<Organization> allOrganizations;
    private List<Organization> organizations;

    public OrganizationTreeBuilder(List<Organization> rootOrgs, List<Organization> restOrgs) {
        this.organizations = rootOrgs;
        this.allOrganizations = restOrgs;
    }

    public List<Organization> buildTree() {
        // A null or empty candidate list returns null and leaves the roots untouched.
        if (allOrganizations == null || allOrganizations.isEmpty()) {
            return null;
        }


        HashMap<String, String> map = new HashMap<>();
        for (Organization org : organizations) {
            attachChildren(org, map);

        }

        return organizations;
    }


    public void attachChildren(Organization parent, Map<String, String> map) {

        List<Organization> children = new ArrayList<>();
        for (Iterator<Organization> iterator = allOrganizations.iterator(); iterator.hasNext(); ) {
            Organization element = iterator.next();
            if (map.containsKey(element.getId())) {// 之前标记过的我们就不再处理
                continue;
            }

            if (element.getParentId().equals(parent.getId())) {
                // Marking before recursing means the deeper calls skip this element as well.
                map.put(element.getId(), element.getParentId());// 标记已处理
                attachChildren(element, map);
                children.add(element);
            }

        }
        parent.setOrganizations(children);

    }

    public static List<Organization> getRootOrganizations(List<Organization> organizations) {
        List<Organization> parents = new ArrayList<>();

        HashMap<String, String> idTextMap = new HashMap<String, String>();

        for (Organization organization : organizations) {
            idTextMap.put(organization.getId(), organization.getText());
            // An organization is kept as a root when its parent id has not been seen yet. With the
            // order [child of A, A], both are kept here, and the second loop then drops the child
            // because A is known by then.
            if (!idTextMap.containsKey(organization.getParentId())) {
                parents.add(organization);
            } else {
                // Removing an element that was never added to parents does nothing.
                parents.remove(organization);
            }
        }

        // 父节点在列表中靠后出现的，在此再移除
        for (Iterator<Organization> iterator = parents.iterator(); iterator.hasNext(); ) {
            Organization next = iterator.next();
            if (idTextMap.containsKey(next.getParentId())) {
                iterator.remove();
            }
        }
        for (Organization parent : parents) {
            attachChildren(parent, organizations);

        }
        return parents;

    }

    public static void attachChildren(Organization parent, List<Organization> organizations) {

        List<Organization> children = new ArrayList<>();
        for (Organization element : organizations) {
            // Every match is collected, so an organization listed twice appears twice among the
            // children.
            if (element.getParentId().equals(parent.getId())) {
                children.add(element);
                attachChildren(element, organizations);
            }

        }
        parent.setOrganizations(children);

    }
}
