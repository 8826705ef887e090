package com.garralin.sso.stub;

import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.io.resource.ResourceUtil;
import cn.hutool.core.util.StrUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import org.springframework.stereotype.Component;

/**
 * Stand-in's data (stubs/sso-server): seed.json, with the users kept in memory as they change.
 */
@Component
public class SeedData {

    private final JSONObject seed = JSON.parseObject(ResourceUtil.readUtf8Str("seed.json"));

    private final List<StubUser> users = new CopyOnWriteArrayList<>(list("users", StubUser.class));

    /**
     * a fresh copy of a seed list
     */
    public <T> List<T> list(String name, Class<T> type) {
        return seed.getJSONArray(name).toJavaList(type);
    }

    public JSONObject seed() {
        return seed;
    }

    public List<StubUser> users() {
        return users;
    }

    public StubUser user(Predicate<StubUser> condition) {
        return users.stream().filter(condition).findFirst().orElse(null);
    }

    /**
     * nodes whose name holds the word (all when blank)
     */
    public static <T> List<T> filter(List<T> nodes, String word) {
        return nodes.stream().filter(node -> StrUtil.isBlank(word) || StrUtil.contains(prop(node, "name"), word))
                .collect(Collectors.toList());
    }

    /**
     * the tree under rootPid, keeping the nodes whose name holds the word and their ancestors
     */
    public static <T> List<T> tree(List<T> nodes, String rootPid, String word) {
        List<T> result = new ArrayList<>();
        for (T node : nodes) {
            if (!rootPid.equals(prop(node, "pid"))) {
                continue;
            }
            List<T> children = tree(nodes, prop(node, "id"), word);
            if (!children.isEmpty() || StrUtil.isBlank(word) || StrUtil.contains(prop(node, "name"), word)) {
                BeanUtil.setProperty(node, "children", children);
                result.add(node);
            }
        }
        return result;
    }

    private static String prop(Object node, String name) {
        return (String) BeanUtil.getProperty(node, name);
    }
}
