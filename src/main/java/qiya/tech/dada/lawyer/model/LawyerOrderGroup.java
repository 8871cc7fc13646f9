package qiya.tech.dada.lawyer.model;

import java.util.List;

import qiya.tech.dada.lawyer.profile.ProductOrderBase;

/**
 * One month of a lawyer's orders, as grouped by the server.
 */
public class LawyerOrderGroup {
    private List<ProductOrderBase> orderBaseList;

    public List<ProductOrderBase> getOrderBaseList() {
        return orderBaseList;
    }
}
