package com.garralin.sso.client.util;

import com.garralin.sso.client.session.SessionMappingStorage;
import com.garralin.sso.client.session.redis.RedisSessionMappingStorage;

import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpSession;

import java.net.URLEncoder;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Bean;

//可以放入到容器当中
public class SsoCheckLoginRedis {
   private  String serverUrl;
    public SsoCheckLoginRedis(String  url){
        serverUrl = url;
    }
    @Autowired
   private SessionMappingStorage sessionMappingStorage;

    @Bean
    public SessionMappingStorage sessionMappingStorage() {
        return new RedisSessionMappingStorage();
    }

    /**
     *
     * @param redirectUri: 系统地址  http://localhost:8080/hz?ticket=ticket
     * @return  返回注销Url
     */
    public String userLogut(String redirectUri, HttpServletRequest request) {
        String loginOutUrl= null;
        //删除当前 session 在 sessionMap 中的映射，使 session 失效，返回 注销url

        try{
            HttpSession session = request.getSession();
            // The redirect address is URL-encoded so that its own query, such as ?ticket=...,
            // stays inside the redirectUri parameter.
            loginOutUrl = serverUrl + "/logout?redirectUri="+ URLEncoder.encode(redirectUri, "utf-8");

            // The mapping is removed before invalidation because getId() on an invalidated session
            // throws.
            sessionMappingStorage.removeBySessionById(session.getId());

            SessionUtils.invalidate(request);
        }catch (Exception e){
            loginOutUrl = null;
        }
        // This is null if any step threw: the session may still be valid.
        return loginOutUrl;
    }

}
