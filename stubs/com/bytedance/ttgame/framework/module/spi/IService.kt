// Stands in for the service interface of the game framework that loads service modules such as
// this one; that framework is not served.
package com.bytedance.ttgame.framework.module.spi

interface IService
