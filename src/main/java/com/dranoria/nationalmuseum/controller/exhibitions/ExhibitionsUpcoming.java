package com.dranoria.nationalmuseum.controller.exhibitions;

/**
 * One row of the upcoming list: the same poster, title, period and site as a current row.
 */
public class ExhibitionsUpcoming extends ExhibitionsCurrent {
}
