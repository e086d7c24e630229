package com.prirevan.gooddriver.f.c.b;

public class ServiceMemberDao {
}
