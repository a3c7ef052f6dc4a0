package com.jalvatra.logging;

public interface Timestamper
{
}
