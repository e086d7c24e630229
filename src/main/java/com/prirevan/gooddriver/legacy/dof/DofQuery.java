package com.prirevan.gooddriver.legacy.dof;

public class DofQuery {
}
